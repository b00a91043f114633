/*
 * Serves HTML reports built from JPA queries on customers, accounts and their link rows. Each
 * request opens its own EntityManager from the injected factory and closes it in a finally block.
 * A POST renders a fixed summary of the first customer, link row and account, while a GET runs up
 * to four independent lookups chosen by the parameters idcustomer, balance, minbalance with
 * maxbalance, and surname, appending each result block in that order. escapeHtml converts markup
 * characters in two of the echoed user values.
 */
package server;

import db.Account;
import db.Accountcustomer;
import db.Customer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;
import javax.persistence.Query;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "BankingServlet", urlPatterns = {"/BankingServlet"})
public class BankingServlet extends HttpServlet {
    // Injected by the container; each handler derives a short-lived EntityManager from it rather
    // than keeping one for the servlet.
    @PersistenceUnit
    EntityManagerFactory emf;
    /** 
     * Processes requests for the HTTP
     * <code>POST</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        EntityManager em = emf.createEntityManager();
        try {
            out.println("<html>");
            out.println("<head>");
            out.println("<title>Servlet BankingServlet</title>");            
            out.println("</head>");
            out.println("<body>");
            out.println("<h1>Servlet BankingServlet at " + request.getContextPath () + "</h1>");
            // get(0) takes the first row of each findAll; an empty table throws
            // IndexOutOfBoundsException, which skips the closing tags but still runs the finally
            // block.
            Customer cust= (Customer)em.createNamedQuery("Customer.findAll").getResultList().get(0);
            out.println("<h2> The name of the customer is: "+cust.getName()+"</h2>");
            out.println("<h2> The surname of the customer is: "+cust.getSurname()+"</h2>");
            out.println("<h2> The ID of the customer is: "+cust.getIdCustomer()+"</h2>");
            
            Accountcustomer accCust= (Accountcustomer)em.createNamedQuery("Accountcustomer.findAll").getResultList().get(0);
            out.println("<h2> The customer with account ID: "+ accCust.getAccountcustomerPK().getIdAccount()+" has the ID: "+ accCust.getAccountcustomerPK().getIdCustomer()+"</h2>");
            
            Account account= (Account) em.createNamedQuery("Account.findAll").getResultList().get(0);
            out.println("<h2> The ID of the account is: "+account.getIdAccount()+"</h2>");
            out.println("<h2> The balance of the account is: "+account.getBalance()+"</h2>");
            out.println("</body>");
            out.println("</html>");
            
        } finally { 
            // The EntityManager is closed before the writer, and both close even when a query
            // throws.
            em.close();
            out.close();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
    /** 
     * Handles the HTTP
     * <code>GET</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        PrintWriter out = response.getWriter();
        // Each parameter is optional: null means absent and skips its block, while an empty or
        // non-numeric value in a numeric parameter makes the parse throw NumberFormatException out
        // of doGet after the finally closes the EntityManager.
        String idCustomerFromUser = request.getParameter("idcustomer");
        String balance = request.getParameter("balance");
        String minbalance = request.getParameter("minbalance");
        String maxbalance = request.getParameter("maxbalance");
        String surname = request.getParameter("surname");
        EntityManager em = emf.createEntityManager();
        try {
            if (idCustomerFromUser!=null){
                Query nq=em.createNamedQuery("Accountcustomer.findByIdCustomer");
                nq.setParameter("idCustomer", Integer.parseInt(idCustomerFromUser));
                // Reads the bound value back from the query, so the heading shows the parsed
                // number, e.g. idcustomer=007 prints 7.
                Integer idCustomer= (Integer)nq.getParameterValue("idCustomer");
                List<Accountcustomer> L = nq.getResultList();
                out.println("<h2> The customer with ID: "+idCustomer+ " has the following Accounts: <br />");            
                for (int i=0; i<L.size();i++)
                    out.println("Account ID:"+L.get(i).getAccountcustomerPK().getIdAccount()+"<br />");             
                out.println("</h2>");
            }
            if(balance!=null){
                Query nq=em.createNamedQuery("Account.findByBalanceGreater");
                nq.setParameter("balance", Double.parseDouble(balance));
                List<Account> L = nq.getResultList();
                out.println("<h2> The accounts will balance greater than: "+balance+ " are as follows: <br />");            
                for (int i=0; i<L.size();i++)
                    out.println("Account ID:"+L.get(i).getIdAccount()+"<br />");             
                out.println("</h2>");
            }
            // Both bounds are needed; the range is filtered in memory over every account rather
            // than in the query, inclusive at both ends, so minbalance=100 and maxbalance=500 list
            // balances of exactly 100 and 500 but not 500.01.
            if(minbalance != null && maxbalance!=null){
                Query nq=em.createNamedQuery("Account.findAll");
                List<Account> L = nq.getResultList();
                out.println("<h2> The accounts with balance in the interval: "+escapeHtml(minbalance)+"-"+escapeHtml(maxbalance)+" are as follows: <br />");            
                for (int i=0; i<L.size();i++){
                    // The bounds are reparsed for each account; if min exceeds max no account
                    // matches and only the heading is printed.
                    if (L.get(i).getBalance().doubleValue()>= Double.valueOf(minbalance) && L.get(i).getBalance().doubleValue()<= Double.valueOf(maxbalance) )
                        out.println("Account ID:"+L.get(i).getIdAccount()+"<br />"); 
                }
                out.println("</h2>");
            }
            if(surname !=null){
                Query nq=em.createNamedQuery("Customer.findBySurname");
                nq.setParameter("surname", surname);
                List<Customer> L = nq.getResultList();
                 // Joins in memory: all link rows are loaded once and scanned for each customer
                 // with the surname, and each match triggers a lookup of that account for its
                 // balance.
                 Query nq2=em.createNamedQuery("Accountcustomer.findAll");
                 List<Accountcustomer> L2 =nq2.getResultList();
                out.println("<h2> The customer with surname: "+escapeHtml(surname)+ " has the following Accounts: <br />");
                 // One query object is reused, with its idAccount parameter rebound before each
                 // execution.
                 Query nq3=em.createNamedQuery("Account.findByIdAccount");
                 for (int i=0; i<L.size();i++){
                    int idcust=L.get(i).getIdCustomer();
                    for (int j=0; j<L2.size();j++){
                        if (idcust==L2.get(j).getAccountcustomerPK().getIdCustomer()){
                            nq3.setParameter("idAccount", L2.get(j).getAccountcustomerPK().getIdAccount());
                            // Only the first result is used; if no account row exists for a linked
                            // ID, get(0) throws IndexOutOfBoundsException.
                            Account acc =(Account) nq3.getResultList().get(0);
                            out.println("Account ID:"+L2.get(j).getAccountcustomerPK().getIdAccount()+" Balance: "+acc.getBalance()+ "<br />");
                        }
                    }
                
                 }
            
                out.println("</h2>");
            }
        } finally {
            em.close();
        }
    }

    /** 
     * Handles the HTTP
     * <code>POST</code> method.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // POST ignores all parameters and always renders the fixed summary.
        processRequest(request, response);
    }

    /** 
     * Returns a short description of the servlet.
     *
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Short description";
    }// </editor-fold>

    // Escapes user input before it is written into the HTML page
    private static String escapeHtml(String s) {
        // Replaces the five HTML-significant characters and copies everything else, e.g. Smith &
        // <O'Neil> becomes Smith &amp; &lt;O&#39;Neil&gt;; a null argument throws
        // NullPointerException at s.length().
        StringBuilder sb = new StringBuilder(s.length());
        for (int i=0; i<s.length();i++){
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
