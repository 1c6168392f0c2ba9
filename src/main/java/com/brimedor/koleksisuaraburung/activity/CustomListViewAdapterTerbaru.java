/*
 * Turns each Book into a row of the list_item_terbaru layout for HotActivity's remote list.
 * getView inflates a row only when no recycled row is given, stores a ViewHolder with the row's
 * child views as the row's tag, and then writes every Book field, including the category, into
 * those views. Picasso loads the picture from the book's image URL at 100 by 100 pixels. The row's
 * text views matter beyond display, because HotActivity's click handler reads its values back from
 * them.
 */
package com.brimedor.koleksisuaraburung.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimedor.koleksisuaraburung.Download.Book;
import com.brimedor.koleksisuaraburung.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomListViewAdapterTerbaru extends ArrayAdapter<Book> {

    private Activity activity;

    /**
     * The resource id only reaches ArrayAdapter; rows always come from list_item_terbaru.
     */
    public CustomListViewAdapterTerbaru(Activity activity, int resource, List<Book> objects) {
        super(activity, resource, objects);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // create a new ViewHolder
        ViewHolder holder = null;

        // if there is no recycle view, inflate it
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_terbaru, parent, false);
            // Built once per inflated row and reached through the tag afterwards, so the tag must
            // always hold this ViewHolder.
            holder = new ViewHolder(convertView);

            // cache view fields into the holder
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        Book books = getItem(position);

        // set data into view
        holder.txtId.setText(books.getId());
        holder.txtJudul.setText(books.getJudul());
        holder.txtLinks.setText(books.getLinks());
        holder.txtIsi.setText(books.getIsi());
        holder.txtTanggal.setText(books.getTanggal());
        holder.txtView.setText(books.getView());
        holder.txtGambar.setText(books.getGambar());
        // Fills the category view that HotActivity's click handler later saves as sKATEGORI.
        holder.txtKategori.setText(books.getKategori());
        // Picasso cancels any earlier request on the same ImageView, so a recycled row shows this
        // book's picture and not the previous one's.
        Picasso.get().load(books.getImageUrl())
                .resize(100,100)
                .into(holder.gambar);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private static class ViewHolder {
        private TextView txtJudul;
        private TextView txtId;
        private TextView txtIsi;
        private TextView txtTanggal;
        private TextView txtLinks;
        private TextView txtView;
        private TextView txtKategori;
        private TextView txtGambar;
        private ImageView gambar;

        public ViewHolder(View v) {

            // find the text view controls in the layout
            txtId = (TextView) v.findViewById(R.id.txtId);
            txtJudul = (TextView) v.findViewById(R.id.txtJudul);
            txtLinks = (TextView) v.findViewById(R.id.txtLinks);
            txtIsi = (TextView) v.findViewById(R.id.txtIsi);
            gambar = (ImageView) v.findViewById(R.id.gambar);
            txtTanggal = (TextView) v.findViewById(R.id.txtTanggal);
            txtView = (TextView) v.findViewById(R.id.txtView);
            txtGambar = (TextView) v.findViewById(R.id.txtGambar);
            txtKategori = (TextView) v.findViewById(R.id.txtKategori);

        }
    }
}
