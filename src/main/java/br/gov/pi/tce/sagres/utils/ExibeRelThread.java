/*
 * Fills and shows a report on a thread of its own, away from the event thread. The caller builds
 * the thread, stores the report request with exibeRelatorioSimples or exibeRelatorioTabelas, and
 * then calls start(JProgressBar). That call sets the bar spinning and launches run. run loads the
 * design, replaces its query if one was given, compiles it, fills it over a fresh JDBC connection
 * that is closed after filling, and opens the viewer. The bar is stopped in the finally block
 * whether this succeeds or fails.
 */
package br.gov.pi.tce.sagres.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;

import javax.swing.JProgressBar;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Preenche um relatorio (reports/<nome>.jrxml do classpath) fora da thread de eventos e o exibe
 * no JasperViewer, mantendo a barra de progresso em movimento enquanto trabalha.
 */
public class ExibeRelThread extends Thread {

    /**
     * Written by the request methods before the thread starts, so run sees them through the
     * happens-before guarantee of Thread.start.
     */
    private String consulta;
    private String relatorio;
    private Map parametros;
    private String url;
    private String driver;
    private String usuario;
    private String senha;
    private boolean sairAoFechar;
    private JProgressBar barraProgresso;

    public ExibeRelThread(String name) {
        super(name);
    }

    /** O relatorio usa a consulta do proprio desenho. */
    public void exibeRelatorioTabelas(String relatorio, Map parametros, String url, String driver,
            String usuario, String senha) {
        // A null query keeps the design's own query, and false means closing the viewer does not
        // end the program.
        exibeRelatorioSimples(null, relatorio, parametros, url, driver, usuario, senha, false);
    }

    /** A consulta informada substitui a do desenho; os $P{...} dela viram parametros. */
    public void exibeRelatorioSimples(String consulta, String relatorio, Map parametros, String url,
            String driver, String usuario, String senha, boolean sairAoFechar) {
        this.consulta = consulta;
        this.relatorio = relatorio;
        this.parametros = parametros;
        this.url = url;
        this.driver = driver;
        this.usuario = usuario;
        this.senha = senha;
        this.sairAoFechar = sairAoFechar;
    }

    /**
     * The bar is stored before the thread starts because run's finally block uses it.
     */
    public void start(JProgressBar barraProgresso) {
        this.barraProgresso = barraProgresso;
        barraProgresso.setIndeterminate(true);
        start();
    }

    @Override
    public void run() {
        try {
            // The resource is looked up at the classpath root, so a report named relRestosPagar
            // loads /relRestosPagar.jrxml.
            JasperDesign desenho = JRXmlLoader.load(getClass().getResourceAsStream("/" + relatorio + ".jrxml"));
            // Replacing the query keeps its $P{...} placeholders, which the filler binds from the
            // parameter map.
            if (consulta != null) {
                JRDesignQuery query = new JRDesignQuery();
                query.setText(consulta);
                desenho.setQuery(query);
            }
            Class.forName(driver);
            JasperPrint impressao;
            // The filled JasperPrint holds all the data, so the connection can close before the
            // viewer opens.
            try (Connection conexao = DriverManager.getConnection(url, usuario, senha)) {
                impressao = JasperFillManager.fillReport(JasperCompileManager.compileReport(desenho), parametros, conexao);
            }
            JasperViewer.viewReport(impressao, sairAoFechar);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            barraProgresso.setIndeterminate(false);
        }
    }
}
