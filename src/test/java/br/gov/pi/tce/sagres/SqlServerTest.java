/*
 * Starts the program with inicia(true), loads entry, revenue and commitment rows, and checks three
 * reports through the text that visualiza returns. Only the start or end of each text is compared,
 * so the layout outside those parts can change without breaking the test.
 */
package br.gov.pi.tce.sagres;

import static br.gov.pi.tce.sagres.ProgramaTeste.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.gui.Principal;

import org.junit.Test;

/** O programa com a configuracao de stubs/ (H2 no modo SQL Server): as consultas de cada banco. */
public class SqlServerTest {

    @Test
    public void relatoriosComConsultaDoSqlServer() throws Exception {
        Principal principal = inicia(true);
        executa(LANCAMENTOS_CAIXA_BANCO);
        // Revenue for months 6, 7 and 8 is 100, 30 and 5. For 07/2026 the report shows 30 for the
        // month and 130 in all, so month 8 must be left out.
        executa("INSERT INTO TCE.NATUREZARECEITA VALUES (1, 'N1', 2026, 1000)",
                "INSERT INTO TCE.RECEITAARRECADADA VALUES (1, 6, 100), (1, 7, 30), (1, 8, 5)",
                "INSERT INTO TCE.EMPENHO VALUES (1, 'E1', 'CREDOR A', 1, 'F1', 200, 7, 2026), (2, 'E2', 'CREDOR B', 1, 'F1', 40, 8, 2026)");

        assertTrue(visualiza(principal, "Receita Arrecadada", "07/2026").endsWith(linha("N1", 30, 130)));
        // Only E1 (200) counts, because E2 is dated month 8.
        assertTrue(visualiza(principal, "Receita Arrecadada x Despesa Empenhada (por banco)", "07/2026")
                .endsWith(linha("RECEITA ARRECADADA", 130, "DESPESA EMPENHADA", 200)));
        // March is checked against the same expected strings as RelDemFinanceiroTest, so both
        // setups must produce identical text.
        String relatorio = visualiza(principal, "Demonstrativo Financeiro", "03/2026");
        assertTrue(relatorio, relatorio.startsWith(TOTAIS_MARCO));
        assertTrue(relatorio, relatorio.endsWith(LANCAMENTOS_MARCO));
    }
}
