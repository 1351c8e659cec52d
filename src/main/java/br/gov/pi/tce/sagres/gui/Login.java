/*
 * Reads the database settings from a properties file layered over built-in defaults for an
 * embedded Derby database, and starts the program from them. The constructor gathers every
 * hibernate.* key, plus the user and password, into one map. main then runs these steps in order:
 * create the TCE schema if it is missing, build the JPA factory from that map, load a
 * UnidadeGestora, copy the URL and driver into Principal's static fields, and open the main window
 * on the event thread. Principal's constructor reads those static fields, so this order is
 * required.
 */
package br.gov.pi.tce.sagres.gui;

import br.gov.pi.tce.sagres.modelo.UnidadeGestora;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.SwingUtilities;

/**
 * Configuracao do banco da unidade gestora, lida de um arquivo de propriedades, e o inicio do
 * programa.
 */
public class Login {

    /**
     * Set once by main before anything else runs; later code reads the user and password from it
     * to open plain JDBC connections.
     */
    public static Login configDB = null;

    private String usuario;
    private String senha;
    private boolean bancoEmbutido;
    /**
     * Holds only hibernate.* keys plus username and password; main passes it to
     * createEntityManagerFactory.
     */
    private Map<String, String> parametrosBancoUG = new HashMap<String, String>();

    /** Sem o arquivo vale o padrao: um banco Derby embutido no diretorio de trabalho. */
    public Login(String arquivo) throws Exception {
        // Defaults are consulted only for keys the file lacks, so a file that sets just
        // hibernate.connection.url still keeps the embedded driver class and the default user.
        Properties padrao = new Properties();
        padrao.setProperty("usuario", "usr_tce_sagres");
        padrao.setProperty("senha", "");
        padrao.setProperty("bancoEmbutido", "true");
        padrao.setProperty("hibernate.connection.url", "jdbc:derby:sagresdb;create=true");
        padrao.setProperty("hibernate.connection.driver_class", "org.apache.derby.jdbc.EmbeddedDriver");
        Properties config = new Properties(padrao);
        // A missing file is not an error; all values then come from the defaults.
        if (new File(arquivo).exists()) {
            try (InputStream in = new FileInputStream(arquivo)) {
                config.load(in);
            }
        }
        usuario = config.getProperty("usuario");
        senha = config.getProperty("senha");
        // parseBoolean gives true only for "true" in any letter case, so a value such as "yes"
        // reads as false.
        bancoEmbutido = Boolean.parseBoolean(config.getProperty("bancoEmbutido"));
        // stringPropertyNames also returns the keys of the defaults layer, so the URL and driver
        // class are always in the map.
        for (String chave : config.stringPropertyNames()) {
            if (chave.startsWith("hibernate.")) {
                parametrosBancoUG.put(chave, config.getProperty(chave));
            }
        }
        // Put after the loop so that these two entries override any hibernate.connection.username
        // or password written in the file.
        parametrosBancoUG.put("hibernate.connection.username", usuario);
        parametrosBancoUG.put("hibernate.connection.password", senha);
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }

    public Map<String, String> getParametrosBancoUG() {
        return parametrosBancoUG;
    }

    public boolean isBancoEmbutido() {
        return bancoEmbutido;
    }

    /** Cria o esquema TCE (schema.sql) quando o banco ainda nao o tem. */
    private void criaEsquema() throws Exception {
        // Same driver and URL that JPA will use, so the schema is created in the database the
        // program then opens.
        Class.forName(parametrosBancoUG.get("hibernate.connection.driver_class"));
        try (Connection con = DriverManager.getConnection(parametrosBancoUG.get("hibernate.connection.url"), usuario, senha);
             ResultSet tabela = con.getMetaData().getTables(null, "TCE", "UNIDADEGESTORA", null);
             Statement st = con.createStatement()) {
            // The presence of TCE.UNIDADEGESTORA alone is taken to mean the whole script has
            // already run.
            if (tabela.next()) {
                return;
            }
            // The script is split at every ';', and the blank piece after the last ';' is skipped,
            // so no statement may contain a ';' inside a literal.
            Scanner script = new Scanner(Login.class.getResourceAsStream("/schema.sql"), "UTF-8").useDelimiter(";");
            while (script.hasNext()) {
                String sql = script.next().trim();
                if (!sql.isEmpty()) {
                    st.executeUpdate(sql);
                }
            }
        }
    }

    /** O argumento, se houver, e o arquivo de configuracao; o padrao e sagres.properties. */
    public static void main(String[] args) throws Exception {
        // Without an argument, the file name is resolved against the working directory.
        configDB = new Login(args.length > 0 ? args[0] : "sagres.properties");
        configDB.criaEsquema();
        // The map's entries override the settings of the persistence unit "sagres".
        Principal.entityManagerFactory = Persistence.createEntityManagerFactory("sagres", configDB.getParametrosBancoUG());
        EntityManager em = Principal.entityManagerFactory.createEntityManager();
        // With several rows, setMaxResults(1) keeps an arbitrary one. With no row, getSingleResult
        // throws, and startup stops before any window opens.
        Principal.unidadeGestora = em.createQuery("SELECT u FROM UnidadeGestora u", UnidadeGestora.class)
                .setMaxResults(1).getSingleResult();
        em.close();
        // Copied out for forms that open direct JDBC connections rather than using JPA.
        Principal.URL_BANCO_UG = configDB.getParametrosBancoUG().get("hibernate.connection.url");
        Principal.DRIVER_BANCO = configDB.getParametrosBancoUG().get("hibernate.connection.driver_class");
        // The window is built on the event thread only after unidadeGestora has been set, because
        // the title is taken from it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new Principal().setVisible(true);
            }
        });
    }
}
