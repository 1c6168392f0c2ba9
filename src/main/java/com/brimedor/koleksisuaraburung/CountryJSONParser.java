package com.brimedor.koleksisuaraburung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON object holding a "countries" array into a list of maps, one per element, in array
 * order.
 */
public class CountryJSONParser {

	public CountryJSONParser() {
	}

	/** Recivie a JSONObject and return a list */
	public List<HashMap<String, Object>> parse(JSONObject jObject) {

		JSONArray jCountries = new JSONArray();
		// A missing or non-array "countries" key is only logged here, so getCountries receives
		// an empty array.
		try {
			/** Retrieves all the elements in the 'countries' array */
			jCountries = jObject.getJSONArray("countries");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/**
		 * Invoking getCountries with the array of json object where each json
		 * object represent a country
		 */
		return getCountries(jCountries);
	}

	private List<HashMap<String, Object>> getCountries(JSONArray jCountries) {
		int countryCount = jCountries.length();
		List<HashMap<String, Object>> countryList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> country = null;

		/** Taking each country, parses and adds to list object */
		for (int i = 0; i < countryCount; i++) {
			try {
				/** Call getCountry with country JSON object to parse the country */
				country = getCountry((JSONObject) jCountries.get(i));
				// An element that lacked a key comes back empty and is left out.
				if (!country.isEmpty()) countryList.add(country);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return countryList;
	}

	/** Parsing the country JSON object */
	private HashMap<String, Object> getCountry(JSONObject jCountry) {

		HashMap<String, Object> country = new HashMap<String, Object>();
		String idalbum = "";
		String nama = "";
		String gambar_path = "";
		String keterangan = "";
		String files = "";
		String tgl = "";
		String tview = "";

		// getString throws on the first absent key, so the puts below run only when all seven keys
		// exist. Otherwise the empty map is returned.
		try {
			idalbum = jCountry.getString("idalbum");
			nama = jCountry.getString("nama");
			gambar_path = jCountry.getString("gambar");
			keterangan = jCountry.getString("keterangan");
			files = jCountry.getString("files");
			tgl = jCountry.getString("tgl");
			tview = jCountry.getString("view");

			country.put("idalbum", idalbum);
			// The "nama" field is stored under "judul".
			country.put("judul", nama);
			// "gambar" holds a drawable resource id as the image, while the image URL is kept
			// under "gambar_path".
			country.put("gambar", R.drawable.icon);
			country.put("gambar_path", gambar_path);
			country.put("keterangan", keterangan);
			country.put("files", files);
			country.put("tgl", tgl);
			country.put("view", tview);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return country;
	}

	private void simpan() {
	}

}
