package br.gov.pi.tce.sagres.sql;

/** Consultas de RelGeral escritas para o banco embutido (Derby). */
public class ConsultaRelatorioDerby {

    // O Derby aceita a consulta comum a ambos os bancos
    public static String getReceitaArrecadadaDespEmpenhada(String mes, String ano) {
        return ConsultaRelatorio.getRecArrecadadaDespEmpenhada(mes, ano);
    }

    // Por natureza: arrecadado no mes e ate o mes
    public static String getReceitaArrecadada(String mes, String ano) {
        return "SELECT N.NU_NATUREZA, "
                + "COALESCE(SUM(CASE WHEN R.DT_MESREFERENCIA = $P{MES_REFERENCIA} THEN R.VL_ARRECADADO END), 0) AS VL_ARRECADADO_MES, "
                + "SUM(R.VL_ARRECADADO) AS VL_ARRECADADO_ATE_MES "
                + "FROM TCE.NATUREZARECEITA N INNER JOIN TCE.RECEITAARRECADADA R ON R.ID_NATUREZARECEITA = N.ID_NATUREZARECEITA "
                + "WHERE N.DT_ANOREFERENCIA = $P{ANO_REFERENCIA} AND R.DT_MESREFERENCIA <= $P{MES_REFERENCIA} "
                + "GROUP BY N.NU_NATUREZA ORDER BY N.NU_NATUREZA";
    }
}
