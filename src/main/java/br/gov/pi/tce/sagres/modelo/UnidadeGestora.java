/*
 * JPA entity for the row of TCE.UNIDADEGESTORA that Login.main loads at startup. Principal puts
 * its description in the window title, and its month and year form the reference period.
 */
package br.gov.pi.tce.sagres.modelo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A unidade gestora do banco local e sua competencia de referencia. */
@Entity
@Table(name = "UNIDADEGESTORA", schema = "TCE")
public class UnidadeGestora {

    @Id
    @Column(name = "ID_UNIDADEGESTORA")
    private Integer id;

    @Column(name = "DE_UNIDADEGESTORA")
    private String descricao;

    /**
     * Integer rather than int, so a NULL column stays null instead of failing the load.
     */
    @Column(name = "DT_MESREFERENCIA")
    private Integer mesReferencia;

    @Column(name = "DT_ANOREFERENCIA")
    private Integer anoReferencia;

    public String getDescricao() {
        return descricao;
    }

    public Integer getMesReferencia() {
        return mesReferencia;
    }

    public Integer getAnoReferencia() {
        return anoReferencia;
    }
}
