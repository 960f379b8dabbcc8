/*
 * Keeps the player's credit balance, stored encrypted under the nqcred preference that Login
 * writes, and holds it in memory as a decimal string. The constructor reads and decrypts it once.
 * Each change parses that string, adjusts it, encrypts it again and commits synchronously, so the
 * memory and stored values move together. A MyCred created earlier keeps its own copy and does not
 * see changes made through a different instance.
 */
package com.bridarel.army;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyCred {
    private MCrypt mcrypt;
    private String mycredi;
    Context mycontext;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;


    MyCred(Context context) {
        mycontext = context;
        sharedPref = PreferenceManager
                .getDefaultSharedPreferences(mycontext);
        editor = sharedPref.edit();


        mcrypt = new MCrypt();

        // When nothing is stored, the default is 200 passed through enCrypt, so it is read back
        // the same way a saved value would be. A value that fails to decrypt becomes "0".
        String paid = sharedPref.getString("nqcred",enCrypt("200"));
        mycredi=deCrypt(paid).trim();

    }

    public String getCredit(){

        return mycredi;

    }

    /**
     * Needs a balance of at least 2 and takes 20 off, so 200 becomes 180. Otherwise it returns
     * false and changes nothing. Integer.valueOf throws if the stored text is not a whole number.
     */
    public boolean deductTwo(){
        boolean deducted = true;

        int cre = Integer.valueOf(mycredi);

        if (cre >1){
            cre -=20;
            mycredi =""+cre;
            editor.putString("nqcred", enCrypt(mycredi));
            editor.commit();
        }
        else{deducted= false;}
        return deducted;


    }

    /**
     * Needs more than 4 and takes 30 off, so 35 becomes 5.
     */
    public boolean deductThree(){
        boolean deducted = true;
        int cre = Integer.valueOf(mycredi);
        if (cre > 4){
            cre -= 30;
            mycredi = "" + cre;
            editor.putString("nqcred", enCrypt(mycredi));
            editor.commit();
        }
        else{deducted= false;}
        return deducted;
    }

    /**
     * Adds 30. addBookNew, addPaPa and addPoPo work the same way with 60, 750 and 200.
     */
    protected void addNew(){
        int cre = Integer.valueOf(mycredi);
        cre += 30;
        mycredi =""+cre;
        editor.putString("nqcred", enCrypt(mycredi));
        editor.commit();

    }
    protected void addBookNew(){
        int cre = Integer.valueOf(mycredi);
        cre += 60;
        mycredi =""+cre;
        editor.putString("nqcred", enCrypt(mycredi));
        editor.commit();
    }

    protected void addPaPa(){
        int cre = Integer.valueOf(mycredi);
        cre += 750;
        mycredi =""+cre;
        editor.putString("nqcred", enCrypt(mycredi));
        editor.commit();

    }

    protected void addPoPo(){
        int cre = Integer.valueOf(mycredi);
        cre += 200;
        mycredi =""+cre;
        editor.putString("nqcred", enCrypt(mycredi));
        editor.commit();

    }

    /**
     * addPoBo and addCoCo add whatever amount the caller passes, with no range check.
     */
    protected void addPoBo(int pobo){
        int cre = Integer.valueOf(mycredi);
        cre += pobo;
        mycredi =""+cre;
        editor.putString("nqcred", enCrypt(mycredi));
        editor.commit();

    }

    protected void addCoCo(int x){
        int cre = Integer.valueOf(mycredi);
        cre += x;
        mycredi =""+cre;
        editor.putString("nqcred", enCrypt(mycredi));
        editor.commit();

    }

    /**
     * Needs more than 0 and takes 5 off, so 5 becomes 0 and the next call returns false.
     */
    public boolean deductOne(){
        boolean deducted = true;
        int cre = Integer.valueOf(mycredi);
        if (cre >0){
            cre -=5;
            mycredi =""+cre;
            editor.putString("nqcred", enCrypt(mycredi));
            editor.commit();
        }
        else{deducted= false;}
        return deducted;

    }

    protected String enCrypt(String en){
        String ev = "0";
        try {
            ev =MCrypt.bytesToHex(mcrypt.encrypt(en));
        } catch (Exception e) {
            e.printStackTrace();
        }return ev;
    }
    protected String deCrypt(String v){
        String dv = "0";
        try {
            dv = new String(mcrypt.decrypt(v));
        } catch (Exception e) {
            e.printStackTrace();
        }return dv;
    }

}
