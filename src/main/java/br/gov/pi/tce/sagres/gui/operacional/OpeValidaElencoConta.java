/*
 * Finds account numbers with a leading zero among the accounts with a balance in a given month and
 * year, strips the zeros, and stores the result in a new ELENCOCONTA column.
 * verificaInconsistenciaRelatorio drives the steps: reading the numbers (which also adds the
 * column when needed), then writing each one. Reads use JPA EntityManagers from Principal, while
 * schema and data changes go through ManipulaBD connections built from Login.configDB.
 */
package br.gov.pi.tce.sagres.gui.operacional;

import br.gov.pi.tce.sagres.gui.Login;
import br.gov.pi.tce.sagres.gui.Principal;
import br.gov.pi.tce.sagres.utils.ManipulaBD;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class OpeValidaElencoConta {
	/**
	 * Maps ID_ELENCOCONTAS to its account number for every row found, unchanged numbers included;
	 * a repeated id keeps the last row. Returns null when no number started with "0".
	 */
	public Map<Integer, String> verificaNumContaContabil(String mes, String ano) {

		Map<Integer, String> mapaDados = new HashMap<Integer, String>();

		EntityManager em = Principal.entityManagerFactory.createEntityManager();

		boolean temInconsistencia = false;

		// Retorna o NUMERO CONTA CONTABIL e o ID do ELENCO das contas com saldo na competencia informada
		String querySelect = "SELECT e.NU_CONTACONTABIL, e.ID_ELENCOCONTAS " +
								"FROM TCE.ELENCOCONTA e " +
								"INNER JOIN TCE.SALDOSCONTASCONTABEIS s " +
								"ON e.ID_ELENCOCONTAS = s.ID_ELENCOCONTAS " +
								"WHERE s.DT_MESREFERENCIA ="  + mes + 
								" AND s.DT_ANOREFERENCIA = " + ano;

		List<Object[]> lista = em.createNativeQuery(querySelect).getResultList();

		if(lista != null && !lista.isEmpty())
		{
			String numeroConta = null;
			Integer idElencoConta = null;
			
			for(Object[] dados : lista)
			{
				numeroConta = (String) dados[0];
				idElencoConta = (Integer) dados[1];

				// Se o primeiro digito for igual a "0" significa que é um numero invalido
				if(numeroConta.substring(0,1).equals("0"))
				{
					temInconsistencia = true;
					numeroConta = new BigInteger(numeroConta).toString();
				}

				mapaDados.put(idElencoConta, numeroConta);				
			}

			// Verifica se existem inconsistencias
			if(temInconsistencia)
				alterElencoContaTable(em);
		}
		em.close();

		return (temInconsistencia)? mapaDados : null;

	}

	/**
	 * Adds NU_CONTACONTABIL_NOVO only when the catalog lists no such column on ELENCOCONTA, so
	 * repeated calls do not add it twice. Errors are printed and swallowed.
	 */
	public void alterElencoContaTable(EntityManager em)
	{
		ManipulaBD mBD = null;

		String queryCheckColumn = "SELECT REFERENCEID "  +
									"FROM sys.syscolumns "+
										"WHERE referenceid "+
										"= (SELECT tableid FROM sys.systables WHERE tablename = 'ELENCOCONTA') "+
										"AND COLUMNNAME = 'NU_CONTACONTABIL_NOVO'";

		List<String> retornoColuna = em.createNativeQuery(queryCheckColumn).getResultList();

		if(retornoColuna == null || retornoColuna.isEmpty())
		{
			try {
				mBD = new ManipulaBD(Login.configDB.getUsuario(), 
						Login.configDB.getSenha(),
						Login.configDB.getParametrosBancoUG().get("hibernate.connection.url"),
						Login.configDB.getParametrosBancoUG().get("hibernate.connection.driver_class"));
				
				mBD.executeUpdate("ALTER TABLE TCE.ELENCOCONTA ADD COLUMN NU_CONTACONTABIL_NOVO VARCHAR(26)");

				mBD.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	public void updateElencoConta(EntityManager em, Map<Integer, String> mapaDados)
	{
		ManipulaBD mBD = null;
		
		// Para cada entry no mapaDados executa a query de Update para inserir os dados corretos na nova coluna
		for(Map.Entry<Integer, String> dados : mapaDados.entrySet())
		{
			Integer idElencoConta = dados.getKey();
			String numeroConta = dados.getValue();

			try {
				mBD = new ManipulaBD(Login.configDB.getUsuario(), 
						Login.configDB.getSenha(),
						Login.configDB.getParametrosBancoUG().get("hibernate.connection.url"),
						Login.configDB.getParametrosBancoUG().get("hibernate.connection.driver_class"));
				mBD.executeUpdate("UPDATE TCE.ELENCOCONTA SET NU_CONTACONTABIL_NOVO = '" + numeroConta + "' " +
									"WHERE ID_ELENCOCONTAS = " + idElencoConta);

				mBD.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * True only when a leading zero was found and the update loop ran.
	 */
	public boolean verificaInconsistenciaRelatorio(String mes, String ano)
	{
		EntityManager em = Principal.entityManagerFactory.createEntityManager();
		boolean retorno = false;
		
		Map<Integer,String> retornoMapa = verificaNumContaContabil(mes, ano);
		
		if(retornoMapa != null && !retornoMapa.isEmpty())
		{
			updateElencoConta(em, retornoMapa);
			retorno = true;
		}
		em.close();
		
		return retorno;
	}
}
