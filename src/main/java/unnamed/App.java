/*
 * Runs the store's network work on background threads: queryList, queryItem and startDownload
 * store a form body and a mode in fields, then start a new Thread on this instance whose run
 * method dispatches on that mode. A list query fills the static name and id arrays in AppListForm,
 * and a detail query builds AppConfig.selectedApp. Both then post a second body for the following
 * page to decide whether more pages exist, which sets the static flags morePages and loadDone. A
 * download fetches selectedApp's file into the configured root path unless it is already there,
 * then asks the platform to open it. The connection and stream fields are reused by whichever
 * request runs, and each call replaces the mode and bodies that run reads.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public final class App implements Runnable {
   /**
    * Set true only by checkLastPage after the next-page response has been read; nothing in this
    * class resets it.
    */
   public static boolean loadDone = false;
   private HttpConnection connection = null;
   private OutputStream outputStream = null;
   private InputStream inputStream = null;
   private String requestBody = null;
   private String nextPageBody = null;
   /**
    * Starts true; checkLastPage sets it false when the next-page response carries an empty data
    * entry and true otherwise.
    */
   public static boolean morePages = true;
   /**
    * Set once the target file exists locally, whether it was just written or already present,
    * before the launch request.
    */
   public static boolean downloadDone = false;
   /**
    * Read by run: 0 lists a page, 1 runs the next-page check alone, 2 loads one item's detail, 3
    * downloads and opens the selected item.
    */
   private int requestMode;

   /**
    * With storeType 1 and appId 42 the body becomes "type=1&id=42", and mode 2 makes run call
    * loadDetail.
    */
   public final void queryItem(int appId, int storeType) {
      this.requestMode = 2;
      StringBuffer queryBuilder = new StringBuffer();
      queryBuilder.append("type=");
      queryBuilder.append(storeType);
      queryBuilder.append("&id=");
      queryBuilder.append(appId);
      this.requestBody = queryBuilder.toString();
      (new Thread(this)).start();
   }

   /**
    * The strings are appended without encoding, so an '&' or '=' inside either value would add or
    * change form fields.
    */
   public final void queryItem(String appId, String storeType) {
      this.requestMode = 2;
      StringBuffer queryBuilder = new StringBuffer();
      queryBuilder.append("type=");
      queryBuilder.append(storeType);
      queryBuilder.append("&id=");
      queryBuilder.append(appId);
      this.requestBody = queryBuilder.toString();
      (new Thread(this)).start();
   }

   /**
    * Builds two bodies. With storeType 2, pageSize 10, pageOffset 0, AppConfig.currentPage 0 and
    * dpi D they are "type=2&limit=10&offset=0&dpi=D" for this page and
    * "type=2&limit=10&offset=1&dpi=D" for the next-page check. The second offset comes from
    * AppConfig.currentPage, not from pageOffset.
    */
   public final void queryList(int storeType, int pageSize, int pageOffset) {
      StringBuffer currentPageBuilder = new StringBuffer();
      currentPageBuilder.append("type=");
      currentPageBuilder.append(storeType);
      currentPageBuilder.append("&limit=");
      currentPageBuilder.append(pageSize);
      currentPageBuilder.append("&offset=");
      currentPageBuilder.append(pageOffset);
      // Only store type 2 sends the device dpi.
      if (storeType == 2) {
         currentPageBuilder.append("&dpi=");
         currentPageBuilder.append(MainMIDlet.config.dpi);
      }

      this.requestBody = currentPageBuilder.toString();
      StringBuffer nextPageBuilder = new StringBuffer();
      nextPageBuilder.append("type=");
      nextPageBuilder.append(storeType);
      nextPageBuilder.append("&limit=");
      nextPageBuilder.append(pageSize);
      nextPageBuilder.append("&offset=");
      nextPageBuilder.append(AppConfig.currentPage + 1);
      if (storeType == 2) {
         nextPageBuilder.append("&dpi=");
         nextPageBuilder.append(MainMIDlet.config.dpi);
      }

      this.nextPageBody = nextPageBuilder.toString();
      // Mode and both bodies are set before the thread starts, so run sees them.
      this.requestMode = 0;
      (new Thread(this)).start();
   }

   /**
    * Needs AppConfig.selectedApp with a downloadPath, normally left by an earlier detail load.
    */
   public final void startDownload() {
      this.requestMode = 3;
      (new Thread(this)).start();
   }

   /**
    * The outer catch discards anything that escapes a mode, such as a failure in the download's
    * path splitting, which lies outside that method's own try.
    */
   public final void run() {
      try {
         switch(this.requestMode) {
         case 0:
            try {
               this.connection = (HttpConnection)Connector.open("http://www.store.example/api/store/querylist.php", Connector.READ_WRITE);
               this.connection.setRequestMethod("POST");
               this.connection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
               this.connection.setRequestProperty("Content-Language", "zh-tw");
               this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
               this.outputStream = this.connection.openOutputStream();
               // The body is fully written and its stream closed before the response stream is
               // opened.
               this.outputStream.write(this.requestBody.getBytes("UTF-8"));
               this.outputStream.flush();
               this.outputStream.close();
               this.inputStream = this.connection.openInputStream();
               byte[] readBuffer = new byte[1024];
               ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
               DataOutputStream dataOutputStream = new DataOutputStream(outputBuffer);

               int bytesRead;
               // Reads 1024-byte chunks until read returns -1 and collects them in memory, so the
               // whole response is held before decoding.
               while((bytesRead = this.inputStream.read(readBuffer)) != -1) {
                  dataOutputStream.write(readBuffer, 0, bytesRead);
               }

               dataOutputStream.close();
               this.inputStream.close();
               // Closed streams and the connection are nulled so the shared fields never hold a
               // closed object for the next request.
               this.inputStream = null;
               this.connection.close();
               this.connection = null;
               byte[] responseBytes = outputBuffer.toByteArray();
               String responseString = new String(responseBytes, "UTF-8");
               // skip the leading characters the server sends before the JSON
               StringBuffer responseBuilder = new StringBuffer(responseString);
               responseBuilder.delete(0, 2);
               String responseJson = responseBuilder.toString();
               JsonObject responseObject = new JsonObject(responseJson);
               // Both arrays are sized from the data array so names[i] and appIds[i] describe the
               // same item.
               JsonArray dataArray = responseObject.getArray("data");
               int dataCount = dataArray.size();
               AppListForm.names = new String[dataCount];
               AppListForm.appIds = new int[dataCount];

               for(int i = 0; i < dataCount; ++i) {
                  JsonObject jo = dataArray.getObject(i);
                  // The id arrives as a string; a non-numeric value throws NumberFormatException,
                  // which the catch below turns into a return to the start screen.
                  AppListForm.appIds[i] = Integer.parseInt(jo.getString("id"));
                  AppListForm.names[i] = jo.getString("name");
               }

               // The same thread then makes the next-page request, and only that step marks the
               // list as loaded.
               this.checkLastPage();
            } catch (Exception e) {
               // Any failure in the list request stops the loading form, returns to the start
               // screen and shows an error.
               e.printStackTrace();
               MainMIDlet.navigator.loadingForm.stop();
               MainMIDlet.navigator.showStartScreen();
               Navigator.showError("异常");
            }
            break;
         case 1:
            this.checkLastPage();
            break;
         case 2:
            this.loadDetail();
            break;
         case 3:
            this.downloadAndInstall();
         }
      } catch (Exception ignored) {
      }

   }

   /**
    * Splits downloadPath on "/" by hand to get the file name. For "/files/app.jar" the loop adds
    * "" and "files", then the final substring adds "app.jar", so the last segment is the name.
    */
   private final void downloadAndInstall() {
      String downloadUrl = AppConfig.selectedApp.downloadPath;
      String delimiter = "/";
      Vector urlParts = new Vector();
      int startIndex = 0;
      int currentIndex = downloadUrl.indexOf(delimiter);

      while(currentIndex < downloadUrl.length() && currentIndex != -1) {
         urlParts.addElement(downloadUrl.substring(startIndex, currentIndex));
         startIndex = currentIndex + delimiter.length();
         currentIndex = downloadUrl.indexOf(delimiter, currentIndex + delimiter.length());
      }

      // With a one-character delimiter, startIndex + 1 - 1 is just startIndex, so this adds the
      // text after the last slash.
      urlParts.addElement(downloadUrl.substring(startIndex + 1 - delimiter.length()));
      String[] pathSegments = new String[urlParts.size()];

      for(int segmentIndex = 0; segmentIndex < urlParts.size(); ++segmentIndex) {
         pathSegments[segmentIndex] = (String)urlParts.elementAt(segmentIndex);
      }

      boolean isJar = false;
      // The final file name: it is checked for existence and later opened, while storagePath may
      // carry the temporary suffix.
      String downloadedFilePath = MainMIDlet.config.rootPath + pathSegments[pathSegments.length - 1];
      StringBuffer storagePathBuilder = new StringBuffer();
      storagePathBuilder.append(MainMIDlet.config.rootPath);
      // jar files are written under a temporary name and renamed once complete
      if (pathSegments[pathSegments.length - 1].endsWith("jar")) {
         isJar = true;
         storagePathBuilder.append(pathSegments[pathSegments.length - 1]);
         // For example "app.jar" is written as "app.jardown". endsWith("jar") matches any name
         // ending in those three letters, not only a ".jar" extension.
         storagePathBuilder.append("down");
      } else {
         storagePathBuilder.append(pathSegments[pathSegments.length - 1]);
      }

      String storagePath = storagePathBuilder.toString();
      System.out.println(storagePath);

      try {
         // If the final file is already present, the download is skipped and only the launch below
         // runs.
         FileConnection fconn = (FileConnection)Connector.open(downloadedFilePath, Connector.READ);
         boolean isExist = fconn.exists();
         fconn.close();
         if (!isExist) {
            // The path is appended straight after the host, so downloadPath must begin with "/".
            this.connection = (HttpConnection)Connector.open("http://www.store.example" + AppConfig.selectedApp.downloadPath, Connector.READ);
            this.connection.setRequestMethod("GET");
            this.inputStream = this.connection.openInputStream();
            byte[] readBuffer = new byte[1024];
            ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(outputBuffer);

            int bytesRead;
            while((bytesRead = this.inputStream.read(readBuffer)) != -1) {
               dataOutputStream.write(readBuffer, 0, bytesRead);
            }

            dataOutputStream.close();
            this.inputStream.close();
            this.inputStream = null;
            this.connection.close();
            this.connection = null;
            byte[] fileData = outputBuffer.toByteArray();
            FileConnection targetFile = (FileConnection)Connector.open(storagePath, Connector.READ_WRITE);
            // Removes any earlier temporary file before creating a new empty one.
            if (targetFile.exists()) {
               targetFile.delete();
            }

            targetFile.create();
            this.outputStream = targetFile.openOutputStream();
            this.outputStream.write(fileData);
            this.outputStream.flush();
            this.outputStream.close();
            this.outputStream = null;
            if (isJar) {
               // rename takes a bare name and keeps the directory, so the file gets its final name
               // and the existence check skips it on later calls.
               targetFile.rename(pathSegments[pathSegments.length - 1]);
            }

            targetFile.close();
         }

         downloadDone = true;
         // drop the "localhost" part after "file://" to build the launch URL
         StringBuffer launchUrlBuilder = new StringBuffer(downloadedFilePath);
         launchUrlBuilder.delete(7, 7 + "localhost".length());
         String launchUrl = launchUrlBuilder.toString();
         System.out.println(launchUrl);
         Navigator.midlet.platformRequest(launchUrl);
      } catch (Exception e) {
         e.printStackTrace();
         Navigator.showError(e.getMessage());
      }

   }

   /**
    * Posts requestBody to the item query, strips one leading character instead of the list's two,
    * and builds AppConfig.selectedApp from the first element of data.
    */
   private final void loadDetail() {
      try {
         this.connection = (HttpConnection)Connector.open("http://www.store.example/api/store/query.php", Connector.READ_WRITE);
         this.connection.setRequestMethod("POST");
         this.connection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
         this.connection.setRequestProperty("Content-Language", "zh-tw");
         this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         this.outputStream = this.connection.openOutputStream();
         this.outputStream.write(this.requestBody.getBytes("UTF-8"));
         this.outputStream.flush();
         this.outputStream.close();
         this.inputStream = this.connection.openInputStream();
         byte[] buf = new byte[1024];
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(bos);

         int len;
         while((len = this.inputStream.read(buf)) != -1) {
            dos.write(buf, 0, len);
         }

         dos.close();
         this.inputStream.close();
         this.inputStream = null;
         this.connection.close();
         this.connection = null;
         byte[] buffer = bos.toByteArray();
         String loadResponse = new String(buffer, "UTF-8");
         StringBuffer responseBuilder = new StringBuffer(loadResponse);
         responseBuilder.delete(0, 1);
         String responseJson = responseBuilder.toString();
         System.out.println(responseJson);
         JsonObject responseObject = new JsonObject(responseJson);
         JsonArray dataArray = responseObject.getArray("data");
         // Only the first entry is read; an empty data array throws and lands in the catch below.
         JsonObject itemData = dataArray.getObject(0);
         // A fresh object replaces any earlier selection, and its icon is always the bundled
         // "/icon.png" resource.
         AppConfig.selectedApp = new RecordStoreHelper();
         AppConfig.selectedApp.icon = Image.createImage("/icon.png");
         // Store type 2 reads author, upload time, dpi, keycode and takes the file path from
         // "url". Other types read only description and name and take the path from "download".
         if (AppConfig.storeType == 2) {
            AppConfig.selectedApp.uploader = itemData.getString("author");
            AppConfig.selectedApp.uploadTime = itemData.getString("upltime");
            AppConfig.selectedApp.dpi = Integer.parseInt(itemData.getString("dpi"));
            AppConfig.selectedApp.keycode = Integer.parseInt(itemData.getString("keycode"));
            AppConfig.selectedApp.description = itemData.getString("description");
            AppConfig.selectedApp.label = itemData.getString("name");
            AppConfig.selectedApp.downloadPath = itemData.getString("url");
         } else {
            AppConfig.selectedApp.description = itemData.getString("description");
            AppConfig.selectedApp.label = itemData.getString("name");
            AppConfig.selectedApp.downloadPath = itemData.getString("download");
         }

         // Uses the nextPageBody left by an earlier queryList on this instance. checkLastPage
         // catches its own exceptions, so the detail screen is shown even if that request fails.
         this.checkLastPage();
         MainMIDlet.navigator.loadingForm.stop();
         MainMIDlet.navigator.showDetail();
      } catch (Exception e) {
         e.printStackTrace();
         MainMIDlet.navigator.loadingForm.stop();
         MainMIDlet.navigator.showStartScreen();
         Navigator.showError("异常");
      }

   }

   /**
    * Posts nextPageBody, strips two leading characters and decides from the end of the response
    * whether the following page has items.
    */
   private final void checkLastPage() {
      try {
         this.connection = (HttpConnection)Connector.open("http://www.store.example/api/store/querylist.php", Connector.READ_WRITE);
         this.connection.setRequestMethod("POST");
         this.connection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
         this.connection.setRequestProperty("Content-Language", "zh-tw");
         this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         this.outputStream = this.connection.openOutputStream();
         this.outputStream.write(this.nextPageBody.getBytes("UTF-8"));
         this.outputStream.flush();
         this.outputStream.close();
         this.inputStream = this.connection.openInputStream();
         byte[] readBuffer = new byte[1024];
         ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
         DataOutputStream dataOutputStream = new DataOutputStream(outputBuffer);

         int bytesRead;
         while((bytesRead = this.inputStream.read(readBuffer)) != -1) {
            dataOutputStream.write(readBuffer, 0, bytesRead);
         }

         dataOutputStream.close();
         this.inputStream.close();
         this.inputStream = null;
         this.connection.close();
         this.connection = null;
         byte[] responseBytes = outputBuffer.toByteArray();
         String responseString = new String(responseBytes, "UTF-8");
         StringBuffer responseBuilder = new StringBuffer(responseString);
         responseBuilder.delete(0, 2);
         String responseJson = responseBuilder.toString();
         // an empty data entry for the next offset means this is the last page
         if (responseJson.endsWith("{\"data\":}")) {
            morePages = false;
            System.out.println("最后一页");
         } else {
            morePages = true;
         }

         // Both flags are set only after a successful request; on failure the exception is printed
         // and they keep their earlier values.
         AppListForm.loaded = true;
         loadDone = true;
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }
}
