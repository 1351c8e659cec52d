/*
 * SQL Server versions of two report queries, using bracketed identifiers and ISNULL where the
 * Derby side uses COALESCE. The $P{...} placeholders are left in the text so the report filler
 * binds them from the parameter map.
 */
package br.gov.pi.tce.sagres.sql;

/** Consultas de RelGeral escritas para o SQL Server. */
public class ConsultaRelatorioSqlServer {

    // Receita arrecadada e despesa empenhada ate o mes
    public static String getReceitaArrecadadaDespEmpenhada(String mes, String ano) {
        // Each half of the UNION ALL is an aggregate without GROUP BY, so the result always has
        // exactly two rows. ISNULL turns an empty sum into 0, so a year with no receipts still
        // yields the row 'RECEITA ARRECADADA', 0.
        return "SELECT 'RECEITA ARRECADADA' AS DESCRICAO, ISNULL(SUM(R.VL_ARRECADADO), 0) AS VALOR "
                + "FROM [TCE].[RECEITAARRECADADA] R INNER JOIN [TCE].[NATUREZARECEITA] N ON N.ID_NATUREZARECEITA = R.ID_NATUREZARECEITA "
                + "WHERE N.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} AND R.DT_MESREFERENCIA <= $P{MES_REFERENCIA} "
                + "UNION ALL SELECT 'DESPESA EMPENHADA' AS DESCRICAO, ISNULL(SUM(E.VL_EMPENHO), 0) AS VALOR FROM [TCE].[EMPENHO] E "
                + "WHERE E.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} AND E.DT_MESREFERENCIA <= $P{MES_REFERENCIA}";
    }

    // Por natureza: arrecadado no mes e ate o mes
    public static String getReceitaArrecadada(String mes, String ano) {
        // The inner join drops any nature with no receipt up to the month. For a nature with 50 in
        // month 1 and 30 in month 3, month 3 gives 30 for the month and 80 to date, while month 2
        // gives 0 and 50.
        return "SELECT N.NU_NATUREZA, "
                + "ISNULL(SUM(CASE WHEN R.DT_MESREFERENCIA = $P{MES_REFERENCIA} THEN R.VL_ARRECADADO END), 0) AS VL_ARRECADADO_MES, "
                + "SUM(R.VL_ARRECADADO) AS VL_ARRECADADO_ATE_MES "
                + "FROM [TCE].[NATUREZARECEITA] N INNER JOIN [TCE].[RECEITAARRECADADA] R ON R.ID_NATUREZARECEITA = N.ID_NATUREZARECEITA "
                + "WHERE N.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} AND R.DT_MESREFERENCIA <= $P{MES_REFERENCIA} "
                + "GROUP BY N.NU_NATUREZA ORDER BY N.NU_NATUREZA";
    }
}
