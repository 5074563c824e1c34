/*
 * Carries the fields that describe one app entry and offers two static helpers that open an RMS
 * record store by name, one creating it when absent. Both return null instead of throwing on
 * failure, so callers must check the result.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RecordStoreHelper
{
	public int keycode;
	public String label;
    public String downloadPath;
    public String description;
    public String uploader;
    public int dpi;
    public String uploadTime;
    public Image icon;

    public static RecordStore openOrCreateStore(String name)
    {
        // RMS store names are limited to 32 characters; a longer name returns null without an
        // attempt to open.
        if(name.length()>32)return null;
        RecordStore record = null;
        try{
                record = RecordStore.openRecordStore(name, true);
            } catch(RecordStoreFullException recordstorefullexception) {
            recordstorefullexception.printStackTrace();
            } catch(RecordStoreNotFoundException recordstorenotfoundexception) {
            recordstorenotfoundexception.printStackTrace();
            } catch(RecordStoreException recordstoreexception){
            recordstoreexception.printStackTrace();
            } catch(Throwable throwable){}
        return record;
    }

    public static RecordStore openStore(String name)
    {
       if(name.length()>32)return null;
        RecordStore record=null;
        try{
                // createIfNecessary is false, so a missing store raises
                // RecordStoreNotFoundException, which is printed, and null is returned.
                record=RecordStore.openRecordStore(name,false);
            } catch(RecordStoreFullException recordstorefullexception) {
            recordstorefullexception.printStackTrace();
            } catch(RecordStoreNotFoundException recordstorenotfoundexception) {
            recordstorenotfoundexception.printStackTrace();
            }
        catch(RecordStoreException recordstoreexception){
            recordstoreexception.printStackTrace();
            } 
        catch(Throwable throwable){}
        return record; 
    }
}
