/*
 * Key and meaning pair; toString yields only the key for default list display.
 */
package com.ralsario.myanmarenglish;

public class Word
{
	String key="";
	String mean="";
	
	public Word(String key,String mean)
	{
		this.key=key;
		this.mean=mean;
	}
	@Override 
	public String toString() 
	{ 
		return key; 	
	} 
	
}
