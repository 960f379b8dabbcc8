/*
 * Returns a fixed string, assembled from literal pieces, through getMyRa. getCredit returns the
 * mycredi field.
 */
package com.bridarel.army;

public class MyRa {
    private String mycredi;
    private String puff = "hDLv42LU"
            + "22uWLv1/"+"JAOmuUqp"+"hSKGcqIj"
            +"tPdWw1HY" +"ubYCjIr+" +"RwVeaAMZ"
            +"90CwVw8e" +"mLceSzjb"+"O0yRQsq9" +"hJwIDAQAB";

    MyRa() {

    }

    protected String getMyRa(){
          return puff;
     }

    public String getCredit(){
        return mycredi;
    }
}
