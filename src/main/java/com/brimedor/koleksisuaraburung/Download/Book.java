/*
 * Holds one list entry as plain strings: the activities' JSON parsing fills it through the setters
 * and the list adapters read it back through the getters to fill each row. No value is checked or
 * converted, so nulls pass straight through, and Kategori stays null unless a parser sets it.
 */
package com.brimedor.koleksisuaraburung.Download;

public class Book {
  private String Judul;
  /**
   * Loaded by the adapters as the row picture through Picasso, while Gambar is only shown as text
   * and later read back from that text view.
   */
  private String imageUrl;
  private String Links;
  private String Isi;
  private String Id;
  private String Tanggal;
  private String View;
  private String Gambar;
  private String Kategori;


  public String getJudul() {
    return Judul;
  }
  public void setJudul(String judul) {
    Judul = judul;
  }
  public String getImageUrl() {
    return imageUrl;
  }
  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
  public String getLinks() {
    return Links;
  }
  public void setLinks(String links) {
    Links = links;
  }
  public String getIsi() {
    return Isi;
  }
  public void setIsi(String isi) {
    Isi = isi;
  }
  public String getId() {
    return Id;
  }
  public void setId(String id) {
    Id = id;
  }
  public String getTanggal() {
    return Tanggal;
  }
  public void setTanggal(String tanggal) {
    Tanggal = tanggal;
  }

  public String getView() {
    return View;
  }

  public void setView(String view) {
    View = view;
  }

  public String getGambar() {
    return Gambar;
  }

  public void setGambar(String gambar) {
    Gambar = gambar;
  }

  public String getKategori() {
    return Kategori;
  }

  public void setKategori(String kategori) {
    Kategori = kategori;
  }
}
