/*
 * Builds the main window, whose single menu has one item per RELATORIOS row followed by a
 * Demonstrativo Financeiro item. Each item opens a form in a frame of its own. The static fields
 * are filled by Login.main before construction and read by the forms. Whether a click opens a new
 * frame or only raises an existing one depends on the static references RelGeral.relGeral and
 * RelDemFinanceiro.relDemFinanceiro. That check is per form class, so only one RelGeral frame can
 * be open at a time, whichever menu entry opened it.
 */
package br.gov.pi.tce.sagres.gui;

import br.gov.pi.tce.sagres.gui.reports.RelDemFinanceiro;
import br.gov.pi.tce.sagres.gui.reports.RelGeral;
import br.gov.pi.tce.sagres.modelo.UnidadeGestora;
import br.gov.pi.tce.sagres.sql.ConsultaRelatorio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Janela principal: o menu abre cada formulario de relatorio em um frame proprio, um de cada
 * tipo por vez.
 */
public class Principal extends JFrame {

    /**
     * Shared with the forms and set by Login.main; construction fails if unidadeGestora is still
     * null.
     */
    public static EntityManagerFactory entityManagerFactory;
    public static UnidadeGestora unidadeGestora;
    public static String URL_BANCO_UG;
    public static String DRIVER_BANCO;

    // Consulta generica: os lancamentos contabeis; RelGeral poe o filtro da competencia
    private static final String CONSULTA_LANCAMENTOS = "SELECT L.ID_LANCAMENTOCONTABIL, L.DT_MESREFERENCIA, "
            + "L.DT_ANOREFERENCIA, E.NU_CONTACONTABIL, N.NU_TIPONATUREZA, I.VL_LANCAMENTO "
            + "FROM TCE.LANCAMENTOCONTABIL L "
            + "INNER JOIN TCE.LANCAMENTOCONTABILITEM I ON I.ID_LANCAMENTOCONTABIL = L.ID_LANCAMENTOCONTABIL "
            + "INNER JOIN TCE.ELENCOCONTA E ON E.ID_ELENCOCONTAS = I.ID_ELENCOCONTAS "
            + "INNER JOIN TCE.TIPO_NATUREZA N ON N.ID_TIPONATUREZA = I.ID_TIPONATUREZA "
            + "ORDER BY L.ID_LANCAMENTOCONTABIL";

    // Titulo no menu, relatorio e valor especial de cada formulario RelGeral
    private static final String[][] RELATORIOS = {
        {"Lançamentos Contábeis do Mês", "relLancamentosContabeis", null},
        {"Restos a Pagar (consulta)", "relRestosPagar", "RestosPagar"},
        {"Receita Orçamentária", "relReceitaOrcamentaria", "relReceitaOrcamentaria"},
        {"Despesa Paga por Fonte de Recurso", "relDemonstrativoDespesaPagaFonteRecurso", "relDemonstrativoDespesaPagaFonteRecurso"},
        {"Relação de Empenhos", "relRelacaoEmpenhos", "relRelacaoEmpenhos"},
        {"Atualização Orçamentária", "relDemonstrativoAtualizacaoOrcamentaria", "relDemonstrativoAtualizacaoOrcamentaria"},
        {"Despesa Empenhada e Paga no Mês", "relDespesaEmpenhadaPagaNoMes", "relDespesaEmpenhadaPagaNoMes"},
        {"Restos a Pagar", "relRestosPagar", "relRestosPagar"},
        {"Execução da Despesa Orçamentária", "relDemonExecucaoDespesaOrcamentaria", "relDemonExecucaoDespesaOrcamentaria"},
        {"Resumo da Remessa", "relResumoRemessa", "relResumoRemessa"},
        {"Resumo da Remessa 13", "relResumoRemessa13", "relResumoRemessa13"},
        {"Resumo da Remessa (genérico)", "relResumoRemessa", "relResumoRemessaGenerico"},
        {"Receita Arrecadada x Despesa Empenhada (por banco)", "relReceitaArrecDespEmpenhada", "RelReceitaArrecDespEmpenhada"},
        {"Receita Arrecadada", "relReceitaArrecadada", "relReceitaArrecadada"},
        {"Receita Arrecadada x Despesa Empenhada", "relReceitaArrecDespEmpenhada", "relReceitaArrecDespEmpenhada"},
    };

    public Principal() {
        super("SAGRES - " + unidadeGestora.getDescricao());
        JMenu menu = new JMenu("Relatórios");
        // Each listener captures its own array row, so clicking an item passes that row's title,
        // report name and special value to abreRelGeral.
        for (final String[] relatorio : RELATORIOS) {
            JMenuItem item = new JMenuItem(relatorio[0]);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    abreRelGeral(relatorio);
                }
            });
            menu.add(item);
        }
        JMenuItem itemDemFinanceiro = new JMenuItem("Demonstrativo Financeiro");
        itemDemFinanceiro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                abreRelDemFinanceiro();
            }
        });
        menu.add(itemDemFinanceiro);
        JMenuBar barraMenu = new JMenuBar();
        barraMenu.add(menu);
        setJMenuBar(barraMenu);
        // Closing the main window ends the JVM, which also closes any open report frames.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(800, 600);
        setLocationRelativeTo(null);
    }

    /**
     * If any RelGeral form is open, even one opened from a different entry, the click only brings
     * that form to the front. No second form opens until the first one clears RelGeral.relGeral.
     */
    private void abreRelGeral(String[] relatorio) {
        if (RelGeral.relGeral != null) {
            RelGeral.relGeral.getJFrame().toFront();
            return;
        }
        JFrame frame = new JFrame(relatorio[0]);
        // Only the first RELATORIOS row has a null third column. That row gets the generic ledger
        // query and the year and month column names RelGeral uses to filter by period.
        if (relatorio[2] == null) {
            frame.add(new RelGeral(frame, relatorio[1], new HashMap(), CONSULTA_LANCAMENTOS,
                    "L.DT_ANOREFERENCIA", "L.DT_MESREFERENCIA"));
        } else {
            // So a entrada RestosPagar usa a consulta; as outras a montam pelo valor especial
            frame.add(new RelGeral(frame, relatorio[1], new HashMap(), ConsultaRelatorio.RESTOS_PAGAR,
                    null, null, relatorio[2]));
        }
        // The form is already added, so the shared exibe call can size the frame to it.
        exibe(frame);
    }

    /**
     * Same single-instance rule as abreRelGeral, using RelDemFinanceiro's own static reference.
     */
    private void abreRelDemFinanceiro() {
        if (RelDemFinanceiro.relDemFinanceiro != null) {
            RelDemFinanceiro.relDemFinanceiro.getJFrame().toFront();
            return;
        }
        JFrame frame = new JFrame("Demonstrativo Financeiro");
        frame.add(new RelDemFinanceiro(frame));
        exibe(frame);
    }

    /**
     * DISPOSE_ON_CLOSE keeps a report frame's close button from ending the program. pack sizes the
     * frame to the form just added, and the frame is centred over the main window.
     */
    private void exibe(JFrame frame) {
        frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(this);
        frame.setVisible(true);
    }
}
