/*
 * Loads, once for the class, one data set that spans 2025 and months 3 to 12 of 2026, then opens
 * each report for 07/2026 and compares its text. Every fixture row is placed so that a wrong month
 * or year filter would change a checked number. The tests only read the shared data, so their
 * order does not matter.
 */
package br.gov.pi.tce.sagres.gui.reports;

import static br.gov.pi.tce.sagres.ProgramaTeste.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.gui.Principal;

import org.junit.BeforeClass;
import org.junit.Test;

/** Cada entrada de RelGeral do menu, na competencia 07/2026; os dados de outra ficam de fora. */
public class RelGeralTest {

    private static Principal principal;

    @BeforeClass
    public static void iniciaComDados() throws Exception {
        principal = inicia(false);
        // Rows outside July 2026 are there to be filtered out or treated as earlier balances.
        // These are the June entry and balance, the August revenue, commitment E2, appropriation
        // D0, and E0's 2025 commitment and its payments outside July.
        executa("INSERT INTO TCE.TIPO_NATUREZA VALUES (1, 1), (2, 2)",
                "INSERT INTO TCE.ELENCOCONTA VALUES (1, '111', 1), (2, '222', 1)",
                "INSERT INTO TCE.LANCAMENTOCONTABIL VALUES (1, 7, 2026, 1), (2, 6, 2026, 1)",
                "INSERT INTO TCE.LANCAMENTOCONTABILITEM VALUES (1, 1, 1, 100), (2, 2, 1, 55)",
                "INSERT INTO TCE.SALDOSCONTASCONTABEIS VALUES (1, 7, 2026, 10), (2, 6, 2026, 20)",
                "INSERT INTO TCE.NATUREZARECEITA VALUES (1, 'N1', 2026, 1000)",
                "INSERT INTO TCE.RECEITAARRECADADA VALUES (1, 6, 100), (1, 7, 30), (1, 8, 5)",
                "INSERT INTO TCE.DOTACAO VALUES (1, 'D1', 2026, 500), (2, 'D0', 2025, 900)",
                "INSERT INTO TCE.ALTERACAODOTACAO VALUES (1, 3, 50), (1, 9, 10)",
                "INSERT INTO TCE.EMPENHO VALUES (1, 'E1', 'CREDOR A', 1, 'F1', 200, 7, 2026), "
                        + "(2, 'E2', 'CREDOR B', 1, 'F1', 40, 8, 2026), (3, 'E0', 'CREDOR ANTIGO', 2, 'F0', 300, 4, 2025)",
                "INSERT INTO TCE.PAGAMENTO VALUES (1, 7, 2026, 120), (3, 12, 2025, 100), (3, 5, 2026, 50), (3, 9, 2026, 30)");
    }

    @Test
    public void consultaGenericaFiltradaPelaCompetencia() throws Exception {
        String relatorio = visualiza(principal, "Lançamentos Contábeis do Mês", "07/2026");
        assertTrue(relatorio, relatorio.startsWith("Lançamentos Contábeis - 7/2026|"));
        assertTrue(relatorio, relatorio.contains(linha("1", "111", "1", 100)));
        // Account 222 appears only in the June entry and the June balance, so its absence shows
        // the month filter works.
        assertFalse(relatorio, relatorio.contains("222"));
    }

    @Test
    public void restosAPagarPelosMarcadoresEPelosParametros() throws Exception {
        // E0: 300 - 100 (2025) - 50 (maio); o pagamento de setembro e posterior a competencia
        String esperado = linha("Restos a Pagar - 7/2026", "Empenho", "Credor", "Ano", "A pagar", "E0", "CREDOR ANTIGO", "2025", 150);
        assertEquals(esperado, visualiza(principal, "Restos a Pagar (consulta)", "07/2026"));
        // The two Restos a Pagar entries must produce the same text, header included.
        assertEquals(esperado, visualiza(principal, "Restos a Pagar", "07/2026"));
    }

    @Test
    public void receitas() throws Exception {
        // For N1 the forecast is 1000, July brings 30, and the running total is 130 (June 100 plus
        // July 30, with August's 5 excluded).
        assertTrue(visualiza(principal, "Receita Orçamentária", "07/2026").endsWith(linha("N1", 1000, 30, 130)));
        assertTrue(visualiza(principal, "Receita Arrecadada", "07/2026").endsWith(linha("N1", 30, 130)));
        String arrecadadaEmpenhada = linha("RECEITA ARRECADADA", 130, "DESPESA EMPENHADA", 200);
        // The revenue figure of 130 is the running total. The commitment figure of 200 is E1
        // alone, because E2 is in August and E0 in 2025.
        assertTrue(visualiza(principal, "Receita Arrecadada x Despesa Empenhada", "07/2026").endsWith(arrecadadaEmpenhada));
        assertTrue(visualiza(principal, "Receita Arrecadada x Despesa Empenhada (por banco)", "07/2026").endsWith(arrecadadaEmpenhada));
    }

    @Test
    public void despesas() throws Exception {
        // D1 starts at 500, and the March change of 50 gives 550. The September change of 10 is
        // left out.
        assertTrue(visualiza(principal, "Atualização Orçamentária", "07/2026").endsWith(linha("D1", 500, 50, 550)));
        // On D1, July shows commitment E1 of 200 and its July payment of 120.
        assertTrue(visualiza(principal, "Despesa Empenhada e Paga no Mês", "07/2026").endsWith(linha("D1", 200, 120)));
        // F0 has 0 paid in July and 50 up to July, from E0's May payment, with the 2025 and
        // September payments left out. F1 has 120 in both columns.
        assertTrue(visualiza(principal, "Despesa Paga por Fonte de Recurso", "07/2026").endsWith(linha("F0", 0, 50, "F1", 120, 120)));
        assertTrue(visualiza(principal, "Relação de Empenhos", "07/2026").endsWith(linha("E1", "CREDOR A", "D1", 200)));
        // The row shows 550 updated, 200 committed and 120 paid, leaving 350, which is 550 minus
        // 200, still to commit.
        assertTrue(visualiza(principal, "Execução da Despesa Orçamentária", "07/2026").endsWith(linha("D1", 550, 200, 120, 350)));
    }

    @Test
    public void resumoDaRemessa() throws Exception {
        String relatorio = visualiza(principal, "Resumo da Remessa", "07/2026");
        assertTrue(relatorio, relatorio.startsWith("Resumo da Remessa - UNIDADE GESTORA - 07/2026|"));
        // The balance line lists only account 111 with its July balance of 10, because the balance
        // of 222 is in June.
        assertTrue(relatorio, relatorio.endsWith(linha("Saldo", "111", 10)));
        // The generic summary must match this report character for character.
        assertEquals(relatorio, visualiza(principal, "Resumo da Remessa (genérico)", "07/2026"));
    }
}
