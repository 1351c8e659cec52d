package br.gov.pi.tce.sagres.sql;

/**
 * Consultas dos relatorios de RelGeral. A competencia entra como parametro do relatorio
 * ($P{MES_REFERENCIA}, $P{ANO_REFERENCIA}), que RelGeral poe no mapa antes de pedir a consulta.
 */
public class ConsultaRelatorio {

    // Por natureza: previsto, arrecadado no mes e ate o mes
    public static String getReceitaOrcamentaria(String mes, String ano) {
        return "SELECT N.NU_NATUREZA, N.VL_PREVISTO, "
                + "COALESCE(SUM(CASE WHEN R.DT_MESREFERENCIA = $P{MES_REFERENCIA} THEN R.VL_ARRECADADO END), 0) AS VL_ARRECADADO_MES, "
                + "COALESCE(SUM(R.VL_ARRECADADO), 0) AS VL_ARRECADADO_ATE_MES "
                + "FROM TCE.NATUREZARECEITA N LEFT JOIN TCE.RECEITAARRECADADA R "
                + "ON R.ID_NATUREZARECEITA = N.ID_NATUREZARECEITA AND R.DT_MESREFERENCIA <= $P{MES_REFERENCIA} "
                + "WHERE N.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} "
                + "GROUP BY N.NU_NATUREZA, N.VL_PREVISTO ORDER BY N.NU_NATUREZA";
    }

    // Por fonte de recurso: pago no mes e ate o mes
    public static String getDemonstrativoDespesaPagaFonteRecurso(String mes, String ano) {
        return "SELECT E.NU_FONTERECURSO, "
                + "COALESCE(SUM(CASE WHEN P.DT_MESREFERENCIA = $P{MES_REFERENCIA} THEN P.VL_PAGAMENTO END), 0) AS VL_PAGO_MES, "
                + "SUM(P.VL_PAGAMENTO) AS VL_PAGO_ATE_MES "
                + "FROM TCE.PAGAMENTO P INNER JOIN TCE.EMPENHO E ON E.ID_EMPENHO = P.ID_EMPENHO "
                + "WHERE P.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} AND P.DT_MESREFERENCIA <= $P{MES_REFERENCIA} "
                + "GROUP BY E.NU_FONTERECURSO ORDER BY E.NU_FONTERECURSO";
    }

    // Empenhos da competencia
    public static String getRelacaoDeEmpenhos(String mes, String ano) {
        return "SELECT E.NU_EMPENHO, E.NM_CREDOR, D.NU_DOTACAO, E.VL_EMPENHO "
                + "FROM TCE.EMPENHO E INNER JOIN TCE.DOTACAO D ON D.ID_DOTACAO = E.ID_DOTACAO "
                + "WHERE E.DT_MESREFERENCIA = $P{MES_REFERENCIA} AND E.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} "
                + "ORDER BY E.NU_EMPENHO";
    }

    // Por dotacao: valor inicial, alteracoes ate o mes e valor atualizado
    public static String getDemAtualizacaoOrcamentaria(String mes, String ano) {
        return "SELECT D.NU_DOTACAO, D.VL_INICIAL, COALESCE(SUM(A.VL_ALTERACAO), 0) AS VL_ALTERACOES, "
                + "D.VL_INICIAL + COALESCE(SUM(A.VL_ALTERACAO), 0) AS VL_ATUALIZADO "
                + "FROM TCE.DOTACAO D LEFT JOIN TCE.ALTERACAODOTACAO A "
                + "ON A.ID_DOTACAO = D.ID_DOTACAO AND A.DT_MESREFERENCIA <= $P{MES_REFERENCIA} "
                + "WHERE D.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} "
                + "GROUP BY D.NU_DOTACAO, D.VL_INICIAL ORDER BY D.NU_DOTACAO";
    }

    // Por dotacao: empenhado e pago no mes
    public static String getDemonDespesaEmpenhadaPagaNoMes(String mes, String ano) {
        return "SELECT D.NU_DOTACAO, "
                + "(SELECT COALESCE(SUM(E.VL_EMPENHO), 0) FROM TCE.EMPENHO E WHERE E.ID_DOTACAO = D.ID_DOTACAO "
                + "AND E.DT_MESREFERENCIA = $P{MES_REFERENCIA}) AS VL_EMPENHADO, "
                + "(SELECT COALESCE(SUM(P.VL_PAGAMENTO), 0) FROM TCE.PAGAMENTO P INNER JOIN TCE.EMPENHO E ON E.ID_EMPENHO = P.ID_EMPENHO "
                + "WHERE E.ID_DOTACAO = D.ID_DOTACAO AND P.DT_MESREFERENCIA = $P{MES_REFERENCIA} "
                + "AND P.DT_ANOREFERENCIA = $P{ANO_REFERENCIA}) AS VL_PAGO "
                + "FROM TCE.DOTACAO D WHERE D.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} ORDER BY D.NU_DOTACAO";
    }

    // Empenhos de anos anteriores ainda nao pagos no fim da competencia, que entra no lugar de
    // __MES_ATUAL__ e __ANO_ATUAL__ (a entrada RestosPagar do menu usa esta consulta assim)
    public static final String RESTOS_PAGAR = "SELECT * FROM (SELECT E.NU_EMPENHO, E.NM_CREDOR, E.DT_ANOREFERENCIA, "
            + "E.VL_EMPENHO - (SELECT COALESCE(SUM(P.VL_PAGAMENTO), 0) FROM TCE.PAGAMENTO P WHERE P.ID_EMPENHO = E.ID_EMPENHO "
            + "AND (P.DT_ANOREFERENCIA < __ANO_ATUAL__ OR P.DT_ANOREFERENCIA = __ANO_ATUAL__ "
            + "AND P.DT_MESREFERENCIA <= __MES_ATUAL__)) AS VL_A_PAGAR, __MES_ATUAL__ AS MES, __ANO_ATUAL__ AS ANO "
            + "FROM TCE.EMPENHO E WHERE E.DT_ANOREFERENCIA < __ANO_ATUAL__) R "
            + "WHERE R.VL_A_PAGAR > 0 ORDER BY R.NU_EMPENHO";

    public static String getRelRestosPagar(String mes, String ano) {
        return RESTOS_PAGAR.replace("__MES_ATUAL__", "CAST($P{MES_REFERENCIA} AS INTEGER)")
                .replace("__ANO_ATUAL__", "CAST($P{ANO_REFERENCIA} AS INTEGER)");
    }

    // Por dotacao: valor atualizado, empenhado e pago ate o mes (o saldo e calculado no relatorio)
    public static String getDemonExecucaoDaDespesaOrcamentaria(String mes, String ano) {
        return "SELECT D.NU_DOTACAO, D.VL_INICIAL + (SELECT COALESCE(SUM(A.VL_ALTERACAO), 0) FROM TCE.ALTERACAODOTACAO A "
                + "WHERE A.ID_DOTACAO = D.ID_DOTACAO AND A.DT_MESREFERENCIA <= $P{MES_REFERENCIA}) AS VL_ATUALIZADO, "
                + "(SELECT COALESCE(SUM(E.VL_EMPENHO), 0) FROM TCE.EMPENHO E WHERE E.ID_DOTACAO = D.ID_DOTACAO "
                + "AND E.DT_MESREFERENCIA <= $P{MES_REFERENCIA}) AS VL_EMPENHADO, "
                + "(SELECT COALESCE(SUM(P.VL_PAGAMENTO), 0) FROM TCE.PAGAMENTO P INNER JOIN TCE.EMPENHO E ON E.ID_EMPENHO = P.ID_EMPENHO "
                + "WHERE E.ID_DOTACAO = D.ID_DOTACAO AND P.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} "
                + "AND P.DT_MESREFERENCIA <= $P{MES_REFERENCIA}) AS VL_PAGO "
                + "FROM TCE.DOTACAO D WHERE D.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} ORDER BY D.NU_DOTACAO";
    }

    // Saldos das contas na competencia
    public static String getResumoReceita(String mes, String ano) {
        return getResumoReceita13(mes, ano, false);
    }

    // Com contaNova, le o numero da conta ja sem os zeros a esquerda (NU_CONTACONTABIL_NOVO)
    public static String getResumoReceita13(String mes, String ano, boolean contaNova) {
        return "SELECT E." + (contaNova ? "NU_CONTACONTABIL_NOVO" : "NU_CONTACONTABIL") + " AS NU_CONTACONTABIL, S.VL_SALDO "
                + "FROM TCE.ELENCOCONTA E INNER JOIN TCE.SALDOSCONTASCONTABEIS S ON S.ID_ELENCOCONTAS = E.ID_ELENCOCONTAS "
                + "WHERE S.DT_MESREFERENCIA = $P{MES_REFERENCIA} AND S.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} "
                + "ORDER BY 1";
    }

    // Receita arrecadada e despesa empenhada ate o mes; vale para o Derby e o SQL Server
    public static String getRecArrecadadaDespEmpenhada(String mes, String ano) {
        return "SELECT CAST('RECEITA ARRECADADA' AS VARCHAR(20)) AS DESCRICAO, COALESCE(SUM(R.VL_ARRECADADO), 0) AS VALOR "
                + "FROM TCE.RECEITAARRECADADA R INNER JOIN TCE.NATUREZARECEITA N ON N.ID_NATUREZARECEITA = R.ID_NATUREZARECEITA "
                + "WHERE N.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} AND R.DT_MESREFERENCIA <= $P{MES_REFERENCIA} "
                + "UNION ALL SELECT 'DESPESA EMPENHADA' AS DESCRICAO, COALESCE(SUM(E.VL_EMPENHO), 0) AS VALOR FROM TCE.EMPENHO E "
                + "WHERE E.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} AND E.DT_MESREFERENCIA <= $P{MES_REFERENCIA}";
    }
}
