package com.bridazo.smileylwlp;

/**
 * Same as UstSzybkosc but for "ilosc", which Ustawienia maps to the amount of smileys.
 */
public class UstIlosc extends UstSzybkosc {
	public UstIlosc() {
		klucz = "ilosc";
		uklad = R.layout.ust_ilosc;
	}
}
