/*
 * Dictionary entry with id, word, meaning and favorite flag; toString yields the meaning, not the
 * word.
 */
package com.ralsario.myanmarenglish;

public class WordObject  {
	
	String word="";
	String mean="";
	int favorite=0;
	int id=0;
	public WordObject(int id,String word,String mean,int favorite){
		this.id=id;
		this.word=word;
		this.mean=mean;
		this.favorite=favorite;
	}
	@Override 
	public String toString() 
	{ 
		
		return mean; 	
	} 
	
}
