/*
 * Maps the account table to a JPA entity with a required integer key and a required double
 * balance, and declares named queries for every account, one account by key, and accounts above a
 * given balance.
 */
package db;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "account")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Account.findAll", query = "SELECT a FROM Account a"),
    @NamedQuery(name = "Account.findByIdAccount", query = "SELECT a FROM Account a WHERE a.idAccount = :idAccount"),
    @NamedQuery(name = "Account.findByBalanceGreater", query = "SELECT a FROM Account a WHERE a.balance > :balance")})
public class Account implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "idAccount")
    private Integer idAccount;
    @Basic(optional = false)
    @NotNull
    @Column(name = "balance")
    private Double balance;

    // JPA needs this no-argument constructor, and with no setters the provider's loading of a row
    // is the only way the fields get values.
    public Account() {
    }

    public Integer getIdAccount() {
        return idAccount;
    }

    public Double getBalance() {
        return balance;
    }
    
}
