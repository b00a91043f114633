/*
 * Maps one row of the accountcustomer table, which links an account ID to a customer ID, as a JPA
 * entity whose only state is the composite key held in AccountcustomerPK. The three named queries
 * return all link rows, or only those matching one side of the key, and the banking servlet runs
 * them and reads both IDs through getAccountcustomerPK.
 */
package db;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "accountcustomer")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Accountcustomer.findAll", query = "SELECT a FROM Accountcustomer a"),
    @NamedQuery(name = "Accountcustomer.findByIdAccount", query = "SELECT a FROM Accountcustomer a WHERE a.accountcustomerPK.idAccount = :idAccount"),
    @NamedQuery(name = "Accountcustomer.findByIdCustomer", query = "SELECT a FROM Accountcustomer a WHERE a.accountcustomerPK.idCustomer = :idCustomer")})
public class Accountcustomer implements Serializable {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected AccountcustomerPK accountcustomerPK;

    public Accountcustomer() {
    }

    public Accountcustomer(AccountcustomerPK accountcustomerPK) {
        this.accountcustomerPK = accountcustomerPK;
    }

    // Builds the key from the two IDs, so new Accountcustomer(7, 3) equals any other instance
    // built from (7, 3).
    public Accountcustomer(int idAccount, int idCustomer) {
        this.accountcustomerPK = new AccountcustomerPK(idAccount, idCustomer);
    }

    public AccountcustomerPK getAccountcustomerPK() {
        return accountcustomerPK;
    }

    public void setAccountcustomerPK(AccountcustomerPK accountcustomerPK) {
        this.accountcustomerPK = accountcustomerPK;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Identity is the key alone, so the hash delegates to it, and an instance with a null key
        // hashes to 0.
        hash += (accountcustomerPK != null ? accountcustomerPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Warning - two instances without a key are treated as equal
        if (!(object instanceof Accountcustomer)) {
            return false;
        }
        Accountcustomer other = (Accountcustomer) object;
        // Unequal when exactly one side lacks a key, or when this key is set and
        // AccountcustomerPK.equals rejects the other's key, which also covers the other key being
        // null.
        if ((this.accountcustomerPK == null && other.accountcustomerPK != null) || (this.accountcustomerPK != null && !this.accountcustomerPK.equals(other.accountcustomerPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "db.Accountcustomer[ accountcustomerPK=" + accountcustomerPK + " ]";
    }
    
}
