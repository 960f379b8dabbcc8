/*
 * Returns a fixed string, assembled from literal pieces, through getIfe. getCredit returns the
 * mycredi field.
 */
package com.bridarel.army;

public class MyIfe {
    private String mycredi;
    private String bigg = "qjORjTpn"+"3iEp07c"+"1afaH6nt"+
            "CRcUCf1k"+"k5f3eT"+"oulQI9nw"+"FvEmou4B"
            +"sYD+fX5N"+"r/A17+i1"+"zclBrVBD"+"QXTgMbpD"+"WjgQEGIz"
            +"fVo1OtwwY"+"a2uc"+"SmERAq7Z"+"mhaiBWU3"+
            "47gC2K";

    MyIfe() {

    }

    protected String getIfe(){
        return bigg;
    }


    public String getCredit(){
        return mycredi;
    }
}
