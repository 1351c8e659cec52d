package br.gov.pi.tce.sagres.utils;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Base dos formularios: guarda a competencia de referencia e o frame que contem o painel.
 */
public abstract class TceJPanel extends JPanel {

    protected short mesReferencia;
    protected short anoReferencia;
    private JFrame jFramePai;

    public TceJPanel(short mes, short ano) {
        this.mesReferencia = mes;
        this.anoReferencia = ano;
    }

    public void setJFramePai(JFrame jFramePai) {
        this.jFramePai = jFramePai;
    }

    public JFrame getJFramePai() {
        return jFramePai;
    }

    /** Liga ao frame pai o que deve ocorrer quando ele e fechado. */
    public abstract void addListenerWindowClosing();
}
