/*
 * Swing panel where the user picks a month of the reference year. On request it computes six
 * running totals of signed ledger amounts with native SQL and hands them, with the month, year and
 * unit description, to a report run by ExibeRelThread. The static relDemFinanceiro holds the open
 * instance: the constructor sets it, and both the Fechar button and closing the parent window
 * clear it. The combo's "MM/YYYY" text is split into month and year on Visualizar, so both sides
 * must keep that format.
 */
package br.gov.pi.tce.sagres.gui.reports;

import br.gov.pi.tce.sagres.gui.Login;
import br.gov.pi.tce.sagres.gui.Principal;
import br.gov.pi.tce.sagres.utils.ExibeRelThread;
import br.gov.pi.tce.sagres.utils.TceJPanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.DefaultComboBoxModel;

public class RelDemFinanceiro extends TceJPanel {

	/**
	 * Current open panel, or null once it has been closed by the button or the window.
	 */
	public static RelDemFinanceiro relDemFinanceiro = null;
	private javax.swing.JButton jBVisualizar;
	private javax.swing.JButton jBtFechar;
	private javax.swing.JComboBox jCBCompetencia;
	private javax.swing.JProgressBar jPBGeraRelt;
	private javax.swing.JPanel jPanel1;

	/**
	 * setJFramePai has to run before addListenerWindowClosing, because the listener is attached to
	 * the frame that getJFramePai returns.
	 */
	public RelDemFinanceiro(javax.swing.JFrame jFramePai) {
		super(Principal.unidadeGestora.getMesReferencia().shortValue(),
				Principal.unidadeGestora.getAnoReferencia().shortValue());
		initComponents();
		relDemFinanceiro = this;
		super.setJFramePai(jFramePai);
		addListenerWindowClosing();
		carregaComboCompetencia();

	}

	/**
	 * Builds a titled panel with the month combo, a progress bar that the report thread drives,
	 * and the Visualizar and Fechar buttons, all placed with GroupLayout.
	 */
	private void initComponents() {

		jBtFechar = new javax.swing.JButton();
		jBVisualizar = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
		jCBCompetencia = new javax.swing.JComboBox();
		jPBGeraRelt = new javax.swing.JProgressBar();

		jBtFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/img/sair.png"))); // NOI18N
		jBtFechar.setMnemonic(java.awt.event.KeyEvent.VK_F4);
		// The underlined F4 in the label matches the mnemonic set above.
		jBtFechar.setText("<html>Fechar - <u>F4</u></html>");
		jBtFechar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jBtFecharActionPerformed(evt);
			}
		});

		jBVisualizar
				.setIcon(new javax.swing.ImageIcon(getClass().getResource(
						"/img/imprimir.png"))); // NOI18N
		jBVisualizar.setMnemonic('V');
		jBVisualizar.setText("Visualizar");
		jBVisualizar.setFocusable(false);
		jBVisualizar
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jBVisualizarActionPerformed(evt);
					}
				});

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(
				javax.swing.BorderFactory
						.createLineBorder(new java.awt.Color(0, 0, 0)),
				"Informe a Competência"));

		jCBCompetencia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18)); // NOI18N

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(78, 78, 78)
										.addComponent(jCBCompetencia,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												152,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(93, Short.MAX_VALUE)));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGap(21, 21, 21)
										.addComponent(jCBCompetencia,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												43,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(20, Short.MAX_VALUE)));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addGap(75, 75,
																		75)
																.addComponent(
																		jBVisualizar,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		133,
																		Short.MAX_VALUE)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		jBtFechar,
																		javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGroup(
														layout.createSequentialGroup()
																.addContainerGap()
																.addGroup(
																		layout.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.LEADING)
																				.addComponent(
																						jPBGeraRelt,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						333,
																						Short.MAX_VALUE)
																				.addComponent(
																						jPanel1,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE))))
								.addContainerGap()));
		layout.setVerticalGroup(layout
				.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jPanel1,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(
										jPBGeraRelt,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										28,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(
														jBtFechar,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(jBVisualizar))
								.addContainerGap()));
	}

	/**
	 * Clears the static instance before disposing the frame, just as the window-closing listener
	 * does.
	 */
	private void jBtFecharActionPerformed(java.awt.event.ActionEvent evt) {
		relDemFinanceiro = null;
		super.getJFramePai().dispose();
	}

	private void jBVisualizarActionPerformed(java.awt.event.ActionEvent evt) 
	{	
		// The text comes from carregaComboCompetencia as "MM/YYYY". For "03/" plus a year, mes is
		// "03" and ano is the year. mes is pasted into SQL as the numeric literal 03, which is 3.
		String competencia = (String) jCBCompetencia.getSelectedItem();
		String mes = competencia.substring(0, 2);
		String ano = competencia.substring(3);

		Map<Object, Object> parametros = new HashMap<Object, Object>();
		parametros.put("ANO", Integer.parseInt(ano));
		parametros.put("MES", Integer.parseInt(mes));
		parametros.put("UGESTORA",Principal.unidadeGestora.getDescricao());
		
		EntityManager entityManager = Principal.entityManagerFactory.createEntityManager();

		// Each query sums VL_LANCAMENTO with a sign. Items with NU_TIPONATUREZA 2 count as
		// negative and all others as positive, so 100 of nature 1 and 40 of nature 2 give 60. The
		// outer case turns an empty sum into 0. This query covers month 1 of the year, movement
		// type 1, and accounts with NU_TIPOCONTA '1'. It excludes the ELENCOCONTA id found by the
		// fixed NU_CONTA literal in CADASTROCONTA, and that scalar subquery may return at most one
		// row.
		String queryTotalBancoJaneiro = "SELECT (case when sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) "+
										"is null then 0 else sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) end) "+
								"as totalJaneiro "+
								"from tce.LANCAMENTOCONTABIL lancamento "+
									"inner join tce.LANCAMENTOCONTABILITEM item on item.ID_LANCAMENTOCONTABIL = lancamento.ID_LANCAMENTOCONTABIL "+
									"inner join tce.TIPO_NATUREZA tipo on item.ID_TIPONATUREZA = tipo.ID_TIPONATUREZA "+
									"inner join tce.ELENCOCONTA elencoConta on elencoConta.ID_ELENCOCONTAS = item.ID_ELENCOCONTAS "+
									"inner join tce.TIPO_CONTA tipoConta on tipoConta.ID_TIPOCONTA = elencoConta.ID_TIPOCONTA "+
									"inner join tce.TIPO_MOVIMENTOCONTABIL tipoMovimento on tipoMovimento.ID_TIPOMOVIMENTOCONTABIL = lancamento.ID_TIPOMOVIMENTOCONTABIL "+
								"where lancamento.DT_MESREFERENCIA = 1 and "+
										"lancamento.DT_ANOREFERENCIA = " + ano + " "+
								"and tipoConta.NU_TIPOCONTA = '1' "+
								"and item.ID_ELENCOCONTAS <> (select cadastroConta.ID_ELENCOCONTA from tce.CADASTROCONTA cadastroConta where cadastroConta.NU_CONTA = '000000000000') "+
								"and tipoMovimento.NU_MOVIMENTOCONTABIL = 1 ";

		BigDecimal totalBancoJaneiro = ((BigDecimal) entityManager.createNativeQuery(queryTotalBancoJaneiro).getSingleResult());
		
		// Uses the same filters over months 1 to mes−1 with every movement type. When mes is 1, it
		// falls back to month 1 with movement type 1 only, which gives the same result as the
		// January query. For example, mes 03 covers months 1 and 2.
		String queryTotalBancoMesAtual = "SELECT (case when sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) "+                                             
										"is null then 0 else sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) end) "+
								"as totalNoMesAtual "+
								"from tce.LANCAMENTOCONTABIL lancamento "+
									"inner join tce.LANCAMENTOCONTABILITEM item on item.ID_LANCAMENTOCONTABIL = lancamento.ID_LANCAMENTOCONTABIL "+
									"inner join tce.TIPO_NATUREZA tipo on item.ID_TIPONATUREZA = tipo.ID_TIPONATUREZA "+
									"inner join tce.ELENCOCONTA elencoConta on elencoConta.ID_ELENCOCONTAS = item.ID_ELENCOCONTAS "+
									"inner join tce.TIPO_CONTA tipoConta on tipoConta.ID_TIPOCONTA = elencoConta.ID_TIPOCONTA "+
									"inner join tce.TIPO_MOVIMENTOCONTABIL tipoMovimento on tipoMovimento.ID_TIPOMOVIMENTOCONTABIL = lancamento.ID_TIPOMOVIMENTOCONTABIL "+
								"where lancamento.DT_MESREFERENCIA <= (case when " + mes + " = 1 then 1 else " + mes + " - 1 end) "+
									"and lancamento.DT_ANOREFERENCIA = " + ano + " "+ 
									"and tipoConta.NU_TIPOCONTA = '1' "+
									"and item.ID_ELENCOCONTAS <> (select cadastroConta.ID_ELENCOCONTA from tce.CADASTROCONTA cadastroConta where cadastroConta.NU_CONTA = '000000000000') "+
									"and tipoMovimento.NU_MOVIMENTOCONTABIL = (case when " + mes + " = 1 then 1 else tipoMovimento.NU_MOVIMENTOCONTABIL end) ";

		BigDecimal totalBancoMesAtual = ((BigDecimal) entityManager.createNativeQuery(queryTotalBancoMesAtual).getSingleResult());

		// Works like the January bank total, but keeps only the items on the ELENCOCONTA id
		// matched by the fixed NU_CONTA literal and has no TIPO_CONTA filter.
		String queryTotalCaixaJaneiro =  "select (case when sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) "+  
												"is null then 0 else sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) end) "+
											"as saldoContaCaixaAteMes from tce.LANCAMENTOCONTABIL lancamento "+
										"inner join tce.LANCAMENTOCONTABILITEM item on item.ID_LANCAMENTOCONTABIL = lancamento.ID_LANCAMENTOCONTABIL "+
										"inner join tce.TIPO_NATUREZA tipo on item.ID_TIPONATUREZA = tipo.ID_TIPONATUREZA "+                                                 
										"inner join tce.ELENCOCONTA elencoConta on elencoConta.ID_ELENCOCONTAS = item.ID_ELENCOCONTAS "+                                      
										"inner join tce.TIPO_MOVIMENTOCONTABIL tipoMovimento on tipoMovimento.ID_TIPOMOVIMENTOCONTABIL = lancamento.ID_TIPOMOVIMENTOCONTABIL "+
										"where lancamento.DT_MESREFERENCIA = 1 and "+
											"lancamento.DT_ANOREFERENCIA = " + ano + " "+
										"and (select cadastroConta.ID_ELENCOCONTA from tce.CADASTROCONTA "+ 
														"cadastroConta where cadastroConta.NU_CONTA = '000000000000') = item.ID_ELENCOCONTAS " +
										"and tipoMovimento.NU_MOVIMENTOCONTABIL = 1";

		BigDecimal totalCaixaJaneiro = ((BigDecimal) entityManager.createNativeQuery(queryTotalCaixaJaneiro).getSingleResult());

		 // Counterpart of queryTotalBancoMesAtual for that single account. It covers months up to
		 // mes−1, or only month 1 with movement type 1 when mes is 1.
		 String queryTotalCaixaNoMes = "select (case when sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) is null then 0 else sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) end) as saldoContaCaixaNoMes from tce.LANCAMENTOCONTABIL lancamento inner join tce.LANCAMENTOCONTABILITEM item on item.ID_LANCAMENTOCONTABIL = lancamento.ID_LANCAMENTOCONTABIL inner join tce.TIPO_NATUREZA tipo on item.ID_TIPONATUREZA = tipo.ID_TIPONATUREZA inner join tce.ELENCOCONTA elencoConta on elencoConta.ID_ELENCOCONTAS = item.ID_ELENCOCONTAS inner join tce.TIPO_MOVIMENTOCONTABIL tipoMovimento on tipoMovimento.ID_TIPOMOVIMENTOCONTABIL = lancamento.ID_TIPOMOVIMENTOCONTABIL where lancamento.DT_MESREFERENCIA <= (case when " +  mes + " = 1 then 1 else " + mes + " - 1 end) and lancamento.DT_ANOREFERENCIA = " + ano + " and (select cadastroConta.ID_ELENCOCONTA from tce.CADASTROCONTA cadastroConta where cadastroConta.NU_CONTA = '000000000000') = item.ID_ELENCOCONTAS and tipoMovimento.NU_MOVIMENTOCONTABIL = (case when " + mes + " = 1 then 1 else tipoMovimento.NU_MOVIMENTOCONTABIL end)";

		BigDecimal totalCaixaNoMes = ((BigDecimal) entityManager.createNativeQuery(queryTotalCaixaNoMes).getSingleResult());

		
		// Covers months 1 through mes inclusive with every movement type. It joins CADASTROCONTA
		// directly and keeps accounts whose NU_CONTA differs from the literal, so ELENCOCONTA rows
		// with no CADASTROCONTA row drop out. There is no null guard, so an empty set yields null,
		// which is replaced below.
		String queryTotalBanco = "SELECT "
				+ "sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) "
				+ "as totalBancoNoMesAtual "
				+ "from tce.LANCAMENTOCONTABIL lancamento "
				+ "inner join tce.LANCAMENTOCONTABILITEM item on item.ID_LANCAMENTOCONTABIL = lancamento.ID_LANCAMENTOCONTABIL "
				+ "inner join tce.TIPO_NATUREZA tipo on item.ID_TIPONATUREZA = tipo.ID_TIPONATUREZA "
				+ "inner join tce.ELENCOCONTA elencoConta on elencoConta.ID_ELENCOCONTAS = item.ID_ELENCOCONTAS "
				+ "inner join tce.TIPO_CONTA tipoConta on tipoConta.ID_TIPOCONTA = elencoConta.ID_TIPOCONTA "
				+ "inner join tce.TIPO_MOVIMENTOCONTABIL tipoMovimento on tipoMovimento.ID_TIPOMOVIMENTOCONTABIL = lancamento.ID_TIPOMOVIMENTOCONTABIL "
				+ "inner join tce.CADASTROCONTA cadastroConta on cadastroConta.ID_ELENCOCONTA = elencoConta.ID_ELENCOCONTAS "
				+ "where lancamento.DT_MESREFERENCIA <= " + mes + " "
				+ "and lancamento.DT_ANOREFERENCIA = " + ano + " "
				+ "and cadastroConta.NU_CONTA <> '000000000000'";

		BigDecimal totalBanco = ((BigDecimal) entityManager.createNativeQuery(queryTotalBanco).getSingleResult());
		
		// Covers months 1 through mes inclusive with every movement type, restricted to the
		// account matched by the fixed literal.
		String queryTotalCaixa =  "select (case when sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) "+
										"is null then 0 else sum(case when tipo.NU_TIPONATUREZA = 2 then (item.VL_LANCAMENTO * -1) else item.VL_LANCAMENTO end) end) "+
									"as saldoContaCaixaNoMes "+
									"from tce.LANCAMENTOCONTABIL lancamento "+
									"inner join tce.LANCAMENTOCONTABILITEM item on item.ID_LANCAMENTOCONTABIL = lancamento.ID_LANCAMENTOCONTABIL "+
									"inner join tce.TIPO_NATUREZA tipo on item.ID_TIPONATUREZA = tipo.ID_TIPONATUREZA "+
									"inner join tce.ELENCOCONTA elencoConta on elencoConta.ID_ELENCOCONTAS = item.ID_ELENCOCONTAS "+
									"inner join tce.TIPO_MOVIMENTOCONTABIL tipoMovimento on tipoMovimento.ID_TIPOMOVIMENTOCONTABIL = lancamento.ID_TIPOMOVIMENTOCONTABIL "+
									"where lancamento.DT_MESREFERENCIA <= " + mes + " "+ 
										"and lancamento.DT_ANOREFERENCIA = " + ano + " "+ 
										"and (select cadastroConta.ID_ELENCOCONTA from tce.CADASTROCONTA "+ 
										"cadastroConta where cadastroConta.NU_CONTA = '000000000000') = item.ID_ELENCOCONTAS ";
		BigDecimal totalCaixa = ((BigDecimal) entityManager.createNativeQuery(queryTotalCaixa).getSingleResult());
		// All six totals have been read at this point, so the EntityManager closes before the
		// report runs.
		entityManager.close();
		
		// Each null total becomes zero, so the report always gets a number. The two inclusive
		// totals go under the keys totalBancoSS and totalCaixaSS.
		parametros.put("totalBancoJaneiro",
				(totalBancoJaneiro == null) ? BigDecimal.ZERO : totalBancoJaneiro);
		parametros.put("totalBancoMesAtual",
				(totalBancoMesAtual == null) ? BigDecimal.ZERO : totalBancoMesAtual);
		parametros.put("totalCaixaJaneiro",
				(totalCaixaJaneiro == null) ? BigDecimal.ZERO : totalCaixaJaneiro);
		parametros.put("totalCaixaNoMes",
				(totalCaixaNoMes == null) ? BigDecimal.ZERO : totalCaixaNoMes);
		parametros.put("totalCaixaSS",
				(totalCaixa == null) ? BigDecimal.ZERO : totalCaixa);
		parametros.put("totalBancoSS",
				(totalBanco == null) ? BigDecimal.ZERO : totalBanco);

		// Writes each SQL text as built to standard output.
		System.out.println(queryTotalCaixa);
		System.out.println(queryTotalBanco);
		System.out.println(queryTotalCaixaNoMes);
		System.out.println(queryTotalCaixaJaneiro);
		System.out.println(queryTotalBancoJaneiro);
		System.out.println(queryTotalBancoMesAtual);

		ExibeRelThread exibeRel = new ExibeRelThread("RelDemFinanceiro");

		// Selects the template relDemFinanceiro when Login.configDB reports isBancoEmbutido, and
		// relDemFinanceiroSql otherwise. Both receive the same parameters and connection, and
		// start drives jPBGeraRelt.
		if (Login.configDB.isBancoEmbutido()) {
			exibeRel.exibeRelatorioTabelas("reports/relDemFinanceiro",
					parametros, Principal.URL_BANCO_UG,
					Principal.DRIVER_BANCO, "usr_tce_sagres",
					"<DB_PASSWORD>");
			exibeRel.start(jPBGeraRelt);
		} else {
			exibeRel.exibeRelatorioTabelas("reports/relDemFinanceiroSql",
					parametros, Principal.URL_BANCO_UG,
					Principal.DRIVER_BANCO, "usr_tce_sagres",
					"<DB_PASSWORD>");
			exibeRel.start(jPBGeraRelt);
		}

	}

	public void controlaSelecaoMasterTable() {


	}

	@Override
	public void addListenerWindowClosing() {
		super.getJFramePai().addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				relDemFinanceiro = null;
			}
		});

	}

	public javax.swing.JFrame getJFrame() {
		return super.getJFramePai();
	}

	/**
	 * Fills the combo with twelve entries for the unit's reference year, zero-padding months below
	 * 10 so each entry reads "MM/YYYY". For example, i=9 gives "09/" and i=10 gives "10/", each
	 * followed by the year. The fixed two-character month is what the substring calls in
	 * jBVisualizarActionPerformed depend on.
	 */
	private void carregaComboCompetencia() {
		DefaultComboBoxModel dcb = new DefaultComboBoxModel();

		for (int i = 1; i < 13; i++) {
			if (i < 10) {
				
					dcb.addElement("0" + i + "/"
							+ Principal.unidadeGestora.getAnoReferencia());
				
			} else {
				
					dcb.addElement(i + "/"
							+ Principal.unidadeGestora.getAnoReferencia());
				
			}
		}
		jCBCompetencia.setModel(dcb);
	}


	/**
	 * Uppercases the whole query, then replaces every match of the uppercased name, read as a
	 * regular expression, with parametro. For example, ("where m = :mes", ":mes", "3") returns
	 * "WHERE M = 3". The result stays uppercased, string literals included.
	 */
	private String subsParametro(String consulta, String nomeParametro,
			String parametro) {
		return consulta.toUpperCase().replaceAll(nomeParametro.toUpperCase(),
				parametro);
	}
}
