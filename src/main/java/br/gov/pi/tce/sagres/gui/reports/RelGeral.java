/*
 * Shows a small form where the user picks a competência (month/year) and then produces a report
 * filtered to that period. Both constructors store the report name, the parameter map, a base SQL
 * query, the month and year column names and an optional "especial" key. They also fill the combo
 * with months 01 to 13 of the managing unit's reference year. When Visualizar is clicked, a null
 * key makes the month/year filter get spliced into the base query. Any other key picks a dedicated
 * query builder and may add entries to the parameter map. The final query and parameters go to an
 * ExibeRelThread, which is started with the panel's progress bar.
 */
package br.gov.pi.tce.sagres.gui.reports;

import br.gov.pi.tce.sagres.gui.Login;
import br.gov.pi.tce.sagres.gui.Principal;
import br.gov.pi.tce.sagres.gui.operacional.OpeValidaElencoConta;
import br.gov.pi.tce.sagres.sql.ConsultaRelatorio;
import br.gov.pi.tce.sagres.sql.ConsultaRelatorioDerby;
import br.gov.pi.tce.sagres.sql.ConsultaRelatorioSqlServer;
import br.gov.pi.tce.sagres.utils.ExibeRelThread;
import br.gov.pi.tce.sagres.utils.TceJPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;

public class RelGeral extends TceJPanel{
    
    /**
     * Both constructors point this at the newly built panel, and both the Fechar button and the
     * window-closing listener set it back to null, so it is null once the frame is closed by
     * either route.
     */
    public static RelGeral relGeral = null;
    /**
     * Report file name, resolved as "reports/" plus this value; the relResumoRemessaGenerico
     * branch overwrites it on each click.
     */
    private String nomeRelatorio;
    /**
     * Same map object the caller passed in, not a copy, so the puts in the especial branches also
     * change the caller's map.
     */
    private Map parametros;
    /**
     * Base SQL, read only when especial is null or "RestosPagar"; the other branches replace it
     * entirely.
     */
    private String query;
    /**
     * Column names inserted unquoted into the generated WHERE clause as "column = value".
     */
    private String atributoAno;
    private String atributoMes;
    /**
     * Null selects the generic WHERE injection; a value matching no branch sends the base query
     * unchanged.
     */
    private String especial;
    
    // Componentes declarados
    private JButton jBVisualizar;
    private JButton jBtFechar;
    private JComboBox jCBCompetencia;
    private JProgressBar jPBGeraRelt;
    private JPanel jPanel1;

    

    /** Cria o form RelGeral */
    public RelGeral(JFrame jFramePai, String nomeRelatorio, Map parametrosRelatorio, String query, String atributoAno, String atributoMes){
        // The panel's month and year come from the managing unit's reference values, narrowed to
        // short.
        super(Principal.unidadeGestora.getMesReferencia().shortValue(),
              Principal.unidadeGestora.getAnoReferencia().shortValue()
             );
        // Must run before carregaComboCompetencia, which sets a model on the combo created here.
        initComponents();
        relGeral = this;
        // The parent frame must be set before addListenerWindowClosing, because that method
        // registers on getJFramePai().
        super.setJFramePai(jFramePai);
        addListenerWindowClosing();
        carregaComboCompetencia();
        this.nomeRelatorio = nomeRelatorio;
        this.parametros = parametrosRelatorio;
        this.query = query;
        this.atributoMes = atributoMes;
        this.atributoAno = atributoAno;
        this.especial = null;
    }
    
    /**
     * Identical to the first constructor except that especial is taken from the caller instead of
     * being null.
     */
    public RelGeral(JFrame jFramePai, String nomeRelatorio, Map parametrosRelatorio, String query, String atributoAno, String atributoMes, String especial){
        super(Principal.unidadeGestora.getMesReferencia().shortValue(),
              Principal.unidadeGestora.getAnoReferencia().shortValue()
             );
        initComponents();
        relGeral = this;
        super.setJFramePai(jFramePai);
        addListenerWindowClosing();
        carregaComboCompetencia();
        this.nomeRelatorio = nomeRelatorio;
        this.parametros = parametrosRelatorio;
        this.query = query;
        this.atributoMes = atributoMes;
        this.atributoAno = atributoAno;
        this.especial = especial;
    }
            

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jBtFechar = new JButton();
        jBVisualizar = new JButton();
        jPanel1 = new JPanel();
        jCBCompetencia = new JComboBox();
        jPBGeraRelt = new JProgressBar();

        jBtFechar.setIcon(new ImageIcon(getClass().getResource("/img/sair.png")));
        // With the mnemonic, Alt+F4 triggers the button, matching the underlined F4 in the HTML
        // label.
        jBtFechar.setMnemonic(KeyEvent.VK_F4);
        jBtFechar.setText("<html>Fechar - <u>F4</u></html>");
        jBtFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBtFecharActionPerformed(evt);
            }
        });

        jBVisualizar.setIcon(new ImageIcon(getClass().getResource("/img/imprimir.png")));
        jBVisualizar.setMnemonic('V');
        jBVisualizar.setText("Visualizar");
        // Not focusable, so clicking it does not take focus away from the competência combo.
        jBVisualizar.setFocusable(false);
        jBVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBVisualizarActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)), "Informe a Competência"));

        jCBCompetencia.setFont(new Font("Dialog", Font.PLAIN, 18));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The combo is held at a fixed 152 by 43 pixels inside the titled panel, with flexible
        // trailing gaps.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(78, 78, 78)
                .addComponent(jCBCompetencia, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(111, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(29, 29, 29)
                .addComponent(jCBCompetencia, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(39, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(75, 75, 75)
                        .addComponent(jBVisualizar, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBtFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPBGeraRelt, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPBGeraRelt, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBtFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBVisualizar))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The static reference is cleared here because dispose() does not fire windowClosing, so the
     * listener added in addListenerWindowClosing would not reset it on this path.
     */
    private void jBtFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtFecharActionPerformed
        RelGeral.relGeral = null;
        super.getJFramePai().dispose();
    }//GEN-LAST:event_jBtFecharActionPerformed

    private void jBVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBVisualizarActionPerformed
        // Items always have the form "MM/yyyy" (see carregaComboCompetencia). For example,
        // "05/2013" gives mes "05" and ano "2013", and "13/2013" gives mes "13".
        String competencia = (String)jCBCompetencia.getSelectedItem();
        String mes = competencia.substring(0, 2);
        String ano = competencia.substring(3);
        
        String consulta = this.query;
        if (this.especial == null){
            // Only these three casings are searched, and the keyword must be surrounded by spaces
            // to be found.
            int i = consulta.indexOf(" where ");
            if (i == -1) {
                i = consulta.indexOf(" WHERE ");
            }
            if (i == -1) {
                i = consulta.indexOf(" Where ");
            }

            if (i == -1) {  // Não existe where
                // With no WHERE present, the filter goes before GROUP BY if there is one,
                // otherwise before ORDER BY, otherwise at the end.
                i = consulta.toUpperCase().indexOf(" GROUP BY ");
                if (i != -1){  // Tem group by
                    // The whole query is uppercased and every GROUP BY occurrence is replaced.
                    // With column MES, mes "05", column ANO and ano "2013", "SELECT A FROM T GROUP
                    // BY A" becomes "SELECT A FROM T  WHERE MES = 05 AND ANO = 2013 GROUP BY  A".
                    consulta =  consulta.toUpperCase().replaceAll("GROUP BY"," WHERE " + this.atributoMes + " = " + mes + 
                                                                    " AND " + this.atributoAno + " = " + ano + " GROUP BY ");
                } else {
                    // Verifica order by
                    i = consulta.toUpperCase().indexOf(" ORDER BY ");
                    if (i != -1){  // Tem order by
                        // Same splice as the GROUP BY case, placed before every ORDER BY in the
                        // uppercased query.
                        consulta = consulta.toUpperCase().replaceAll("ORDER BY", " WHERE " + this.atributoMes + " = " + mes + 
                                                                      " AND " + this.atributoAno + " = " + ano + " ORDER BY ");
                    } else {
                        // This is the only generic path that keeps the query's original letter
                        // case.
                        consulta += " WHERE " + this.atributoMes + " = " + mes + " AND " + this.atributoAno + " = " + ano;
                    }
                }

            } else {
                // The filter is prepended to the existing conditions. For example, "... WHERE X =
                // 1" becomes "...  WHERE MES = 05 AND ANO = 2013 AND  X = 1", and every WHERE in
                // the uppercased text is treated this way.
                consulta = consulta.toUpperCase().replaceAll("WHERE"," WHERE " + this.atributoMes + " = " + mes + 
                                                               " AND " + this.atributoAno + " = " + ano + " AND ");

            }
        } else if (especial.equals("RestosPagar")) {
            // The base query is expected to hold these placeholders; subsParametro uppercases it
            // and replaces each one with the chosen month or year.
            consulta = this.subsParametro(consulta, "__MES_ATUAL__", mes);
            consulta = this.subsParametro(consulta, "__ANO_ATUAL__", ano);
        } else if (especial.equals("relReceitaOrcamentaria")) {
            // parseInt turns "05" into 5; the combo only holds two-digit months and four-digit
            // years, so parsing cannot fail for its items.
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            consulta = ConsultaRelatorio.getReceitaOrcamentaria(mes, ano);
        } else if (especial.equals("relDemonstrativoDespesaPagaFonteRecurso")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            consulta = ConsultaRelatorio.getDemonstrativoDespesaPagaFonteRecurso(mes, ano);
        } else if (especial.equals("relRelacaoEmpenhos")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            consulta = ConsultaRelatorio.getRelacaoDeEmpenhos(mes, ano);
        } else if (especial.equals("relDemonstrativoAtualizacaoOrcamentaria")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            consulta = ConsultaRelatorio.getDemAtualizacaoOrcamentaria(mes, ano);
        } else if (especial.equals("relDespesaEmpenhadaPagaNoMes")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            consulta = ConsultaRelatorio.getDemonDespesaEmpenhadaPagaNoMes(mes, ano);
        } else if (especial.equals("relRestosPagar")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            consulta = ConsultaRelatorio.getRelRestosPagar(mes, ano);
        } else if (especial.equals("relDemonExecucaoDespesaOrcamentaria")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            consulta = ConsultaRelatorio.getDemonExecucaoDaDespesaOrcamentaria(mes, ano);
        } else if (especial.equals("relResumoRemessa")) {
            // Unlike the branches above, the remessa reports receive month and year as Strings,
            // plus the managing unit description.
            this.parametros.put("MES_REFERENCIA", mes);
            this.parametros.put("ANO_REFERENCIA", ano);
            this.parametros.put("UNIDADEGESTORA", Principal.unidadeGestora.getDescricao());
            consulta = ConsultaRelatorio.getResumoReceita(mes, ano);
        } else if (especial.equals("relResumoRemessa13")) {
            this.parametros.put("MES_REFERENCIA", mes);
            this.parametros.put("ANO_REFERENCIA", ano);
            this.parametros.put("UNIDADEGESTORA", Principal.unidadeGestora.getDescricao());
            // Verifica se tem inconsistencia
		    OpeValidaElencoConta validacaoElencoConta = new OpeValidaElencoConta();
            // The validation result is passed on so the month-13 receipt summary query can take
            // elenco-de-conta inconsistencies into account.
            boolean inconsistenciaElencoConta = validacaoElencoConta.verificaInconsistenciaRelatorio(mes, ano);
            consulta = ConsultaRelatorio.getResumoReceita13(mes, ano, inconsistenciaElencoConta);
        } else if (especial.equals("relResumoRemessaGenerico")) {
            this.parametros.put("MES_REFERENCIA", mes);
            this.parametros.put("ANO_REFERENCIA", ano);
            this.parametros.put("UNIDADEGESTORA", Principal.unidadeGestora.getDescricao());
            // Month 13 switches to the relResumoRemessa13 report and query; any other month uses
            // relResumoRemessa. The name is reassigned on every click, so earlier choices do not
            // carry over.
            if (mes.equals("13")) {
                this.nomeRelatorio = "relResumoRemessa13";
                // Verifica se tem inconsistencia
                OpeValidaElencoConta validacaoElencoConta = new OpeValidaElencoConta();
                boolean inconsistenciaElencoConta = validacaoElencoConta.verificaInconsistenciaRelatorio(mes, ano);
                consulta = ConsultaRelatorio.getResumoReceita13(mes, ano, inconsistenciaElencoConta);
            } else {
                this.nomeRelatorio = "relResumoRemessa";
                consulta = ConsultaRelatorio.getResumoReceita(mes, ano);
            }
        } else if (especial.equals("RelReceitaArrecDespEmpenhada")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            
            // The query builder is chosen by database type: the Derby variant for the embedded
            // database, the SQL Server variant otherwise.
            if(Login.configDB.isBancoEmbutido()){
                consulta = ConsultaRelatorioDerby.getReceitaArrecadadaDespEmpenhada(mes, ano);
            }else{
                consulta = ConsultaRelatorioSqlServer.getReceitaArrecadadaDespEmpenhada(mes, ano);
            }
            
        } else if (especial.equals("relReceitaArrecadada")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            
            if(Login.configDB.isBancoEmbutido()){
                consulta = ConsultaRelatorioDerby.getReceitaArrecadada(mes, ano);
            }else{
                consulta = ConsultaRelatorioSqlServer.getReceitaArrecadada(mes, ano);
            }
            
        } else if (especial.equals("relReceitaArrecDespEmpenhada")) {
            this.parametros.put("MES_REFERENCIA", Integer.parseInt(mes));
            this.parametros.put("ANO_REFERENCIA", Integer.parseInt(ano));
            
            consulta = ConsultaRelatorio.getRecArrecadadaDespEmpenhada(mes, ano);
        }
        
        ExibeRelThread exibeRel = new ExibeRelThread("ExibeRelThread");
        
        // Everything the report needs (query, report path, parameters, connection URL, driver and
        // credentials) must be set before start() is called below.
        exibeRel.exibeRelatorioSimples(consulta,
                                       "reports/" + this.nomeRelatorio,
                                       this.parametros,
                                       Principal.URL_BANCO_UG,
                                       Principal.DRIVER_BANCO,
                                       "usr_tce_sagres",
                                       "<DB_PASSWORD>",
                                       false
                                      );
        
        // The progress bar is handed to the thread, which runs the report apart from this event
        // handler.
        exibeRel.start(jPBGeraRelt);
    }//GEN-LAST:event_jBVisualizarActionPerformed

    public void controlaSelecaoMasterTable() {
    }
    
    /*================================ BASE =============================*/
    @Override
    public void addListenerWindowClosing(){
        // The listener is registered on the parent frame, so closing the window through its title
        // bar also clears the static reference.
        super.getJFramePai().addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt){
                RelGeral.relGeral = null;
            }
        });
    }
    /**
     * Exposes the parent frame that was set by the constructor.
     */
    public JFrame getJFrame(){
        return super.getJFramePai();
    }
    
    /**
     * Builds 13 entries, "01/yyyy" through "12/yyyy" and then "13/yyyy", using the managing unit's
     * reference year. Zero-padding months below 10 keeps the month at exactly two characters,
     * which the substring(0, 2) and substring(3) split in jBVisualizarActionPerformed relies on.
     */
    private void carregaComboCompetencia(){
        DefaultComboBoxModel dcb = new DefaultComboBoxModel();
        for (int i=1; i <= 13; i++) {
            if (i < 10){
                dcb.addElement("0" + i + "/" + Principal.unidadeGestora.getAnoReferencia());
            } else {
                dcb.addElement(i + "/" + Principal.unidadeGestora.getAnoReferencia());
            }
        }
        jCBCompetencia.setModel(dcb);
    }

    // Metodo usado em RestosPagar
    // Procura pelo 'nomeParâmetro' dentro da consulta e substitui pelo 'parametro'
    private String subsParametro(String consulta, String nomeParametro, String parametro){
        // The result is always the uppercased query, with every match of the uppercased name
        // replaced. replaceAll treats the name as a regex and the value as a replacement string.
        // For example, "... = __mes_atual__" with "05" becomes "... = 05".
        return consulta.toUpperCase().replaceAll(nomeParametro.toUpperCase(), parametro);
    }
}
