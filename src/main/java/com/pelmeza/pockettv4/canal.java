/*
 * Holds one channel as parsed by getCanales: name, logo, two stream URLs, the text shown after
 * "online", genre, player type code and debug flag, all as strings and set only by the
 * constructor.
 */
package com.pelmeza.pockettv4;

public class canal {

   private  String nombre, url1, url2, logo,activo, genero, tipo, debug;

    /**
     * Logo is the second argument, before the URLs, which matches how getCanales calls this.
     */
    public canal(String nombre, String logo, String url1, String url2, String activo, String genero, String tipo, String debug) {
        this.nombre = nombre;
        this.url1 = url1;
        this.url2 = url2;
        this.logo = logo;
        this.activo = activo;
        this.genero = genero;
        this.tipo = tipo;
        this.debug = debug;

    }

    public String getNombre() {
        return nombre;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getActivo() {
        return activo;
    }

    public String getGenero() {
        return genero;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDebug() {
        return debug;
    }
}
