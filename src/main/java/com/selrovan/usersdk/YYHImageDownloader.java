/*
 * Loads an image URL into an ImageView on a background task. The task reads the cache first; on a
 * miss it tries HTTP up to three times, one second apart, and saves a fresh download through a
 * second task. Back on the UI thread it shows the bitmap, or a shared default thumbnail when none
 * was obtained, and makes the view visible. The first context passed in is kept for decoding that
 * thumbnail.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/** 
 * Bitmap图片下载与加载 
 */ 
public class YYHImageDownloader {
    
    /**
     * Decoded on first need and then reused for every load that yields no bitmap.
     */
    private static Bitmap defaultThumb = null; 
    /**
     * Only the first context passed to loadImage is kept.
     */
    private static Context appContext = null;
    
    static void loadImage(final String url, final ImageView image_view, Context context) { 
    	if (appContext == null) {
			appContext = context;
		}
        ImageHolder holder = new ImageHolder(); 
        holder.view = image_view; 
        holder.url = url;
        new DownloadTask().execute(holder); 
    } 
    
    static final class DownloadTask extends AsyncTask<ImageHolder,ImageHolder,ImageHolder> { 
        
    	@Override 
        protected ImageHolder doInBackground(ImageHolder... holders) { 
            return loadBitmap(holders); 
        } 
        
    	@Override 
        protected void onPostExecute(ImageHolder result) { 
    		Log.d("tag1", "onPostExecute is in");
            if (result != null) { 
                if (result.bitmap != null) { 
                    result.view.setImageBitmap(result.bitmap); 
                    result.view.setVisibility(View.VISIBLE); 
                } else { 
                    if (defaultThumb == null) 
                        defaultThumb = BitmapFactory.decodeResource(appContext.getResources(), Res.getId("drawable", "yyh_app_thumb")); 
                    result.view.setImageBitmap(defaultThumb); 
                    result.view.setVisibility(View.VISIBLE); 
                } 
            } 
        }

		/**
		 * On a cache hit the stream is decoded and closed. On a miss, i runs 2, 1, 0, giving three
		 * download attempts with a one-second sleep after each failure, the last one included. The
		 * holder comes back with a null bitmap when every attempt fails.
		 */
		private static ImageHolder loadBitmap(final ImageHolder... holders) { 
        	final int try_times = 3;
        	ImageHolder holder = holders[0]; 
        	//try cache first
        	InputStream cached_is = YYHImageCache.getCachedStream(holder.url);
        	if (cached_is == null) {
        		Log.d("tag", "http download is in");
        		for (int i = try_times - 1; i >= 0; i--) {
        			Log.d("tag1", "try time is "+i);
        			InputStream is = downloadStream(holder.url);
        			Log.d("tag", "down load url is "+holder.url);
        			if (is != null) {
        				holder.bitmap = BitmapFactory.decodeStream(is);
        				//cache asynctask
        				BitmapFactory.decodeStream(is);
        		        // Saving to the cache runs on its own task.
        		        new CacheTask().execute(new ImageHolder[]{holder});
        				break;
        			}else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
        		}
			}else {
				holder.bitmap = BitmapFactory.decodeStream(cached_is);
				try {
					cached_is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
            return holder; 
        }
    } 
    
    private static InputStream downloadStream(String imageUrl) { 
        InputStream is = null; 
        HttpClient httpClient = new DefaultHttpClient(); 
        HttpGet get = new HttpGet(imageUrl); 
        // Connect and read timeouts of 10 seconds each.
        httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000); 
        httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000); 
        try { 
            HttpResponse response = httpClient.execute(get); 
            // Only status 200 yields a stream; any other status or an I/O error returns null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
                HttpEntity entity = response.getEntity(); 
                is = new ByteArrayInputStream(EntityUtils.toByteArray(entity)); 
            } 
        } catch (ClientProtocolException e) { 
            e.printStackTrace(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return is; 
    }

    /** 把下载的图标存入缓存 */
    static final class CacheTask extends AsyncTask<ImageHolder, Void, Void> {
        @Override
        protected Void doInBackground(ImageHolder... holders) {
            // Stored under the same URL that getCachedStream looks up.
            YYHImageCache.save(holders[0].url, holders[0].bitmap);
            return null;
        }
    }

    /**
     * Carries the target view and URL into the background task and the decoded bitmap back out.
     */
    final static class  ImageHolder { 
        ImageView view; 
        Bitmap bitmap; 
        String url; 
    }
}
