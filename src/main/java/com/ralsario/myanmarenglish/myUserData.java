package com.ralsario.myanmarenglish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite words, kept in SQLite. The database opens again on the next call after
 * closeDatabase.
 */
public class myUserData extends SQLiteOpenHelper {
	
	public myUserData(Context context){
		super(context,"userdata.db",null,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE favorite (word TEXT PRIMARY KEY, mean TEXT)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/** A word already saved is kept once. */
	public void addFavorite(Word word){
		ContentValues values=new ContentValues();
		values.put("word",word.key);
		values.put("mean",word.mean);
		getWritableDatabase().insertWithOnConflict("favorite",null,values,SQLiteDatabase.CONFLICT_IGNORE);
	}
	
	public boolean isFavorite(Word word){
		Cursor c=getReadableDatabase().rawQuery("SELECT word FROM favorite WHERE word=?",new String[]{word.key});
		boolean found=c.moveToFirst();
		c.close();
		return found;
	}
	
	/** The saved words in the order they were saved; an empty array when there are none. */
	public Word[] loadFavorite(Context context){
		Cursor c=getReadableDatabase().rawQuery("SELECT word,mean FROM favorite ORDER BY rowid",null);
		Word[] words=new Word[c.getCount()];
		for (int i=0;c.moveToNext();i++){
			words[i]=new Word(c.getString(0),c.getString(1));
		}
		c.close();
		return words;
	}
	
	public void deleteFavorite(Word word,Context context){
		getWritableDatabase().delete("favorite","word=?",new String[]{word.key});
	}
	
	public void closeDatabase(){
		close();
	}
}
