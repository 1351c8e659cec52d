/*
 * Drives the main window from a new database, started with inicia(false), and follows a form
 * through its life. A menu entry opens a form that is held in a static field of its report class.
 * A second entry of the same class reuses that form. Closing it, by button or by the window's
 * closing event, clears the field, so the next menu click builds a new frame.
 */
package br.gov.pi.tce.sagres.gui;

import static br.gov.pi.tce.sagres.ProgramaTeste.*;
import static org.junit.Assert.*;

import br.gov.pi.tce.sagres.gui.reports.RelDemFinanceiro;
import br.gov.pi.tce.sagres.gui.reports.RelGeral;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.Test;

public class PrincipalTest {

    @Test
    public void iniciaEmBancoNovoEAbreUmFormularioDeCadaTipoPorVez() throws Exception {
        Principal principal = inicia(false);
        assertEquals("SAGRES - UNIDADE GESTORA", principal.getTitle());

        clicaMenu(principal, "Relação de Empenhos");
        RelGeral aberto = RelGeral.relGeral;
        Window form = janela(JFrame.class, "Relação de Empenhos");
        JComboBox competencia = componente(form, JComboBox.class, null);
        // The list holds thirteen entries, and the first is 01/2026.
        assertEquals(13, competencia.getItemCount());
        assertEquals("01/2026", competencia.getItemAt(0));
        // outra entrada de RelGeral traz o formulario aberto para a frente
        clicaMenu(principal, "Receita Arrecadada");
        assertSame(aberto, RelGeral.relGeral);
        // The close button is found by its exact HTML label, so changing that text breaks this
        // lookup.
        clica(componente(form, AbstractButton.class, "<html>Fechar - <u>F4</u></html>"));
        assertNull(RelGeral.relGeral);
        assertFalse(form.isDisplayable());

        clicaMenu(principal, "Demonstrativo Financeiro");
        assertNotNull(RelDemFinanceiro.relDemFinanceiro);
        form = janela(JFrame.class, "Demonstrativo Financeiro");
        // Closing through the window event, with no button pressed, must also reset the static
        // reference.
        form.dispatchEvent(new WindowEvent(form, WindowEvent.WINDOW_CLOSING));
        assertNull(RelDemFinanceiro.relDemFinanceiro);
        clicaMenu(principal, "Demonstrativo Financeiro");
        // Reopening after the close must build a new frame and not reuse the disposed one.
        assertNotSame(form, RelDemFinanceiro.relDemFinanceiro.getJFrame());
    }
}
