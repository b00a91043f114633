/*
 * Composite primary key of the account-customer link, embedded in Accountcustomer and mapped to
 * the idAccount and idCustomer columns. Two keys are equal only when both IDs match, and the hash
 * is built from the same two fields, so equal keys always hash alike.
 */
package db;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class AccountcustomerPK implements Serializable {
    @Basic(optional = false)
    @NotNull
    @Column(name = "idAccount")
    private int idAccount;
    @Basic(optional = false)
    @NotNull
    @Column(name = "idCustomer")
    private int idCustomer;

    public AccountcustomerPK() {
    }

    public AccountcustomerPK(int idAccount, int idCustomer) {
        this.idAccount = idAccount;
        this.idCustomer = idCustomer;
    }

    public int getIdAccount() {
        return idAccount;
    }

    public void setIdAccount(int idAccount) {
        this.idAccount = idAccount;
    }

    public int getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(int idCustomer) {
        this.idCustomer = idCustomer;
    }

    @Override
    public int hashCode() {
        // Sums the two IDs, so (3, 5) and (5, 3) both hash to 8 while still being unequal; large
        // IDs wrap around on int overflow, which still yields a valid hash.
        int hash = 0;
        hash += idAccount;
        hash += idCustomer;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AccountcustomerPK)) {
            return false;
        }
        AccountcustomerPK other = (AccountcustomerPK) object;
        if (this.idAccount != other.idAccount) {
            return false;
        }
        if (this.idCustomer != other.idCustomer) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "db.AccountcustomerPK[ idAccount=" + idAccount + ", idCustomer=" + idCustomer + " ]";
    }
    
}
