package br.gov.pi.tce.sagres;

import br.gov.pi.tce.sagres.gui.Login;
import br.gov.pi.tce.sagres.gui.Principal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/** Ajuda dos testes: inicia o programa em um banco novo e usa as janelas como o usuario. */
public class ProgramaTeste {

    /**
     * Caixa (conta ligada ao CADASTROCONTA todo zero, de tipo '1' como os bancos) e banco, nos
     * meses 1 a 3 de 2026; o movimento 1 e o de abertura, a natureza 2 subtrai.
     */
    public static final String[] LANCAMENTOS_CAIXA_BANCO = {
        "INSERT INTO TCE.TIPO_CONTA VALUES (1, '1')",
        "INSERT INTO TCE.TIPO_NATUREZA VALUES (1, 1), (2, 2)",
        "INSERT INTO TCE.TIPO_MOVIMENTOCONTABIL VALUES (1, 1), (2, 2)",
        "INSERT INTO TCE.ELENCOCONTA VALUES (1, 'CAIXA', 1), (2, 'BANCO', 1)",
        "INSERT INTO TCE.CADASTROCONTA VALUES (1, '000000000000'), (2, '000000000001')",
        "INSERT INTO TCE.LANCAMENTOCONTABIL VALUES (1, 1, 2026, 1), (2, 1, 2026, 2), (3, 2, 2026, 2), (4, 3, 2026, 2)",
        "INSERT INTO TCE.LANCAMENTOCONTABILITEM VALUES (1, 1, 1, 100), (1, 2, 1, 1000), (2, 1, 1, 10), (2, 2, 2, 30), "
                + "(3, 1, 2, 20), (3, 2, 1, 200), (4, 1, 1, 5), (4, 2, 1, 7)"};

    /** Inicio do Demonstrativo Financeiro de 03/2026 com esses lancamentos: os seis totais. */
    public static final String TOTAIS_MARCO = linha("Demonstrativo Financeiro - UNIDADE GESTORA - 3/2026",
            "Saldo inicial do exercício", "Caixa", 100, "Banco", 1000,
            "Saldo anterior ao mês", "Caixa", 90, "Banco", 1170,
            "Saldo para o mês seguinte", "Caixa", 95, "Banco", 1177);

    /** Fim dele: debitos e creditos de marco por conta. */
    public static final String LANCAMENTOS_MARCO = linha("BANCO", 7, 0, "CAIXA", 5, 0);

    /** Login.main com um arquivo de configuracao que aponta um banco novo em pasta temporaria. */
    public static Principal inicia(boolean sqlServer) throws Exception {
        File pasta = Files.createTempDirectory("sagres").toFile();
        Properties config = new Properties();
        if (sqlServer) {
            try (InputStream in = new FileInputStream("stubs/sqlserver.properties")) {
                config.load(in);
            }
            config.setProperty("hibernate.connection.url", "jdbc:h2:" + pasta + "/banco;MODE=MSSQLServer");
        } else {
            config.setProperty("hibernate.connection.url", "jdbc:derby:" + pasta + "/banco;create=true");
        }
        File arquivo = new File(pasta, "sagres.properties");
        try (OutputStream out = new FileOutputStream(arquivo)) {
            config.store(out, null);
        }
        Login.main(new String[] {arquivo.getPath()});
        return (Principal) janela(Principal.class, null);
    }

    public static void executa(String... sqls) throws Exception {
        try (Connection con = DriverManager.getConnection(Principal.URL_BANCO_UG, Login.configDB.getUsuario(), Login.configDB.getSenha());
             Statement st = con.createStatement()) {
            for (String sql : sqls) {
                st.executeUpdate(sql);
            }
        }
    }

    /** A janela visivel da classe (e do titulo, se dado), esperando ate 60 s por ela. */
    public static Window janela(Class<?> classe, String titulo) throws Exception {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing() && (titulo == null || titulo.equals(((java.awt.Frame) w).getTitle()))) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("janela nao aberta: " + classe.getSimpleName() + " " + titulo);
    }

    /** O componente da classe (e do texto, se dado) dentro do container. */
    public static <T extends Component> T componente(Container pai, Class<T> classe, String texto) {
        for (Component c : pai.getComponents()) {
            if (classe.isInstance(c) && (texto == null || texto.equals(((AbstractButton) c).getText()))) {
                return classe.cast(c);
            }
            if (c instanceof Container) {
                T achado = componente((Container) c, classe, texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    public static void clica(final AbstractButton botao) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                botao.doClick();
            }
        });
    }

    public static void clicaMenu(Principal principal, String texto) throws Exception {
        JMenu menu = principal.getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i).getText().equals(texto)) {
                clica(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("sem menu " + texto);
    }

    /**
     * Abre o formulario pelo menu, escolhe a competencia, clica Visualizar e devolve os textos do
     * relatorio exibido, separados por "|"; fecha o visualizador e o formulario.
     */
    public static String visualiza(Principal principal, String menu, String competencia) throws Exception {
        clicaMenu(principal, menu);
        Window form = janela(javax.swing.JFrame.class, menu);
        componente(form, JComboBox.class, null).setSelectedItem(competencia);
        clica(componente(form, AbstractButton.class, "Visualizar"));
        JasperViewer visualizador = (JasperViewer) janela(JasperViewer.class, null);
        Field campo = JasperViewer.class.getDeclaredField("viewer");
        campo.setAccessible(true);
        Field contexto = JRViewer.class.getDeclaredField("viewerContext");
        contexto.setAccessible(true);
        JasperPrint impressao = ((JRViewerController) contexto.get(campo.get(visualizador))).getJasperPrint();
        visualizador.dispose();
        clica(componente(form, AbstractButton.class, "<html>Fechar - <u>F4</u></html>"));
        StringBuilder textos = new StringBuilder();
        for (JRPrintPage pagina : impressao.getPages()) {
            for (JRPrintElement elemento : pagina.getElements()) {
                if (elemento instanceof JRPrintText) {
                    textos.append(((JRPrintText) elemento).getFullText()).append('|');
                }
            }
        }
        return textos.toString();
    }

    /** As partes separadas por "|", os numeros no formato dos relatorios. */
    public static String linha(Object... partes) {
        StringBuilder linha = new StringBuilder();
        for (Object parte : partes) {
            linha.append(parte instanceof Number ? new DecimalFormat("#,##0.00").format(parte) : parte).append('|');
        }
        return linha.toString();
    }
}
