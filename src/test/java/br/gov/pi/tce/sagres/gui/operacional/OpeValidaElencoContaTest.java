package br.gov.pi.tce.sagres.gui.operacional;

import static br.gov.pi.tce.sagres.ProgramaTeste.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.gui.Login;
import br.gov.pi.tce.sagres.gui.Principal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/** O resumo 13 lista os numeros de conta sem os zeros a esquerda, gravados em NU_CONTACONTABIL_NOVO. */
public class OpeValidaElencoContaTest {

    @Test
    public void resumo13UsaContasSemZerosAEsquerda() throws Exception {
        Principal principal = inicia(false);
        executa("INSERT INTO TCE.ELENCOCONTA VALUES (1, '456', 1)",
                "INSERT INTO TCE.SALDOSCONTASCONTABEIS VALUES (1, 13, 2026, 10)");
        // sem conta iniciada por zero: a tabela fica como esta
        assertTrue(visualiza(principal, "Resumo da Remessa 13", "13/2026").endsWith(linha("456", 10)));
        assertEquals(null, colunaNova(1));

        executa("INSERT INTO TCE.ELENCOCONTA VALUES (2, '000123', 1)",
                "INSERT INTO TCE.SALDOSCONTASCONTABEIS VALUES (2, 13, 2026, 20)");
        String esperado = linha("123", 20, "456", 10);
        assertTrue(visualiza(principal, "Resumo da Remessa (genérico)", "13/2026").endsWith(esperado));
        assertEquals("123", colunaNova(2));
        // a coluna ja existe na segunda vez
        assertTrue(visualiza(principal, "Resumo da Remessa 13", "13/2026").endsWith(esperado));
    }

    /** NU_CONTACONTABIL_NOVO da conta, ou null se a coluna nao existe. */
    private static String colunaNova(int idElencoConta) throws Exception {
        try (Connection con = DriverManager.getConnection(Principal.URL_BANCO_UG, Login.configDB.getUsuario(), Login.configDB.getSenha());
             ResultSet coluna = con.getMetaData().getColumns(null, "TCE", "ELENCOCONTA", "NU_CONTACONTABIL_NOVO")) {
            if (!coluna.next()) {
                return null;
            }
            ResultSet conta = con.createStatement().executeQuery(
                    "SELECT NU_CONTACONTABIL_NOVO FROM TCE.ELENCOCONTA WHERE ID_ELENCOCONTAS = " + idElencoConta);
            conta.next();
            return conta.getString(1);
        }
    }
}
