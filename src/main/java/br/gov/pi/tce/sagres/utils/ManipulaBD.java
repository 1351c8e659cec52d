/*
 * Opens one JDBC connection in the constructor with autocommit turned off. Statements run through
 * executeUpdate therefore stay in one transaction until commit is called.
 */
package br.gov.pi.tce.sagres.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Conexao JDBC simples, sem autocommit: as alteracoes valem apos commit().
 */
public class ManipulaBD {

    private Connection conexao;

    public ManipulaBD(String usuario, String senha, String url, String driver) throws ClassNotFoundException, SQLException {
        Class.forName(driver);
        conexao = DriverManager.getConnection(url, usuario, senha);
        conexao.setAutoCommit(false);
    }

    /**
     * Returns the driver's count of affected rows; each call closes its own statement, but the
     * connection stays open.
     */
    public int executeUpdate(String sql) throws SQLException {
        try (Statement st = conexao.createStatement()) {
            return st.executeUpdate(sql);
        }
    }

    public void commit() throws SQLException {
        conexao.commit();
    }
}
