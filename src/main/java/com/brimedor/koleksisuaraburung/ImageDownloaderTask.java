/*
 * Downloads one image over HTTP on a background thread and puts it into an ImageView when done.
 * The view is held only through a WeakReference, so a view that is gone by then is skipped. A
 * failed download or a cancelled task shows the R.drawable.icon placeholder instead. Start it with
 * execute(url); only the first parameter is read.
 */
package com.brimedor.koleksisuaraburung;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	
     private final WeakReference<ImageView> imageViewReference;

        public ImageDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops any downloaded bitmap, so the placeholder is shown.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                    	Drawable placeholder = imageView.getContext().getResources().getDrawable(R.drawable.icon);
                        imageView.setImageDrawable(placeholder);
                    }
                }
            }
        }

        /**
         * Returns null for a non-200 status, for any exception (logged with the URL), or when
         * BitmapFactory cannot decode the data. The finally block disconnects the connection
         * whenever one was opened.
         */
        private Bitmap downloadBitmap(String url) {
        	HttpURLConnection connection = null;
            try {
                URL uri = new URL(url);
                connection = (HttpURLConnection) uri.openConnection();
                int statusCode = connection.getResponseCode();
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                
                InputStream inputStream = connection.getInputStream();
                if (inputStream != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                }
            } catch (Exception e) {
                Log.w("ImageDownloader", "Error downloading image from " + url);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

    }
