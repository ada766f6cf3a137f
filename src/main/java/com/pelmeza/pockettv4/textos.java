/*
 * Holds one set of about-screen texts parsed by getTextos: language, country, logo, four text
 * blocks and two signatures, fixed at construction and read through getters.
 */
package com.pelmeza.pockettv4;

public class textos {

    private String lengua;
    private String pais;
    private String logo;

    private String texto1;
    private String texto2;
    private String texto3;
    private String texto4;
    private String firma1;
    private String firma2;

    /**
     * Arguments are stored as given; getTextos passes the JSON fields lengua, pais, logo, texto1
     * to texto4, firma1 and firma2 in this order.
     */
    public textos (String lengua,String pais, String logo, String texto1, String texto2, String texto3,String texto4, String firma1, String firma2 )
    {
        this.lengua = lengua;
        this.pais = pais;
        this.logo = logo;
        this.texto1 = texto1;
        this.texto2 = texto2;
        this.texto3 = texto3;
        this.texto4 = texto4;
        this.firma1 = firma1;
        this.firma2 = firma2;
    }
    public String getTexto1 () {   return texto1;    }
    public String getTexto2 () {   return texto2;    }
    public String getTexto3 () {   return texto3;    }
    public String getTexto4 () {   return texto4;    }
    public String getFirma1 () {   return firma1;    }
    public String getFirma2 () {   return firma2;    }

    public String getLogo(){return  logo;}

}
