/*
 * Process-wide holder of the current tag choice, one of the int constants below, created eagerly
 * as a single static instance. keep() records a choice both in memory and in a private
 * SharedPreferences file; getTag() reads only the in-memory field, which starts at
 * HOTTESTSTATUS_SHORT.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import android.content.Context;
import android.content.SharedPreferences;

import xdt.statussaver.downloadstatus.savestatus.MApp;

public class PersonTag {

    private static PersonTag personTag=new PersonTag();
    //获取此类的唯一实例
    public static PersonTag getInstance(){
        return personTag;
    }

    private PersonTag(){}

    public final static int NEWSTATUS=100;

    public final static int HOTTESTSTATUS_SHORT=101;

    public final static int HOTTESTSTATUS_LONG=102;

    public final static  int HOTTESTAG=103;

    public final static  int LOVETAG=104;

    public final static  int FUNNYTAG=105;

    public final static  int SADTAG=106;

    public final static  int ATTITUDE=108;

    public static final String TAG="PersonTag";

    private int tag=HOTTESTSTATUS_SHORT;

    public int getTag(){
        return tag;
    }

    public void keep(int tag){
        // The preferences file and the key both use the TAG string; commit() writes synchronously
        // on the calling thread.
        SharedPreferences.Editor editor= MApp.getAppContext().getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        editor.putInt(TAG,tag);
        this.tag=tag;
        editor.commit();
    }
}
