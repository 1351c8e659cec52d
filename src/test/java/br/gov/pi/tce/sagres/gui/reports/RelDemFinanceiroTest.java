/*
 * Checks the Demonstrativo Financeiro report on one set of entries loaded once for the class. For
 * January it checks the header and six totals. For March it checks the opening totals and the
 * listed entries, using expected strings shared with SqlServerTest.
 */
package br.gov.pi.tce.sagres.gui.reports;

import static br.gov.pi.tce.sagres.ProgramaTeste.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.gui.Principal;

import org.junit.BeforeClass;
import org.junit.Test;

/** Os seis totais de caixa e banco, no banco embutido (relDemFinanceiro). */
public class RelDemFinanceiroTest {

    private static Principal principal;

    @BeforeClass
    public static void iniciaComDados() throws Exception {
        principal = inicia(false);
        executa(LANCAMENTOS_CAIXA_BANCO);
    }

    @Test
    public void totaisDoPrimeiroMes() throws Exception {
        String relatorio = visualiza(principal, "Demonstrativo Financeiro", "01/2026");
        // In January the opening balance of the year equals the balance before the month (Caixa
        // 100, Banco 1000). The month's entries take Caixa to 110 and Banco to 970.
        assertTrue(relatorio, relatorio.startsWith(linha("Demonstrativo Financeiro - UNIDADE GESTORA - 1/2026",
                "Saldo inicial do exercício", "Caixa", 100, "Banco", 1000,
                "Saldo anterior ao mês", "Caixa", 100, "Banco", 1000,
                "Saldo para o mês seguinte", "Caixa", 110, "Banco", 970)));
    }

    @Test
    public void totaisDeMesPosteriorELancamentosDoMes() throws Exception {
        String relatorio = visualiza(principal, "Demonstrativo Financeiro", "03/2026");
        assertTrue(relatorio, relatorio.startsWith(TOTAIS_MARCO));
        assertTrue(relatorio, relatorio.endsWith(LANCAMENTOS_MARCO));
    }
}
