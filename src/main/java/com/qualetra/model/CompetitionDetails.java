/*
 * Models one competition entry. Scalar values such as title, date, time and photo come from their
 * JSON keys. The exam_details array is read into a list of CompetitionExamDetails, and Gson uses
 * the field's generic type to build each element. Fields missing from the payload stay null,
 * including the list.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompetitionDetails{

	@SerializedName("cdate")
	private String cdate;

	@SerializedName("photo")
	private String photo;

	@SerializedName("ctime")
	private String ctime;

	/**
	 * isGiven keeps the raw String from the server, so checks against it must compare text, not a
	 * boolean.
	 */
	@SerializedName("isGiven")
	private String isGiven;

	@SerializedName("id")
	private String id;

	public List<CompetitionExamDetails> getExamDetails() {
		return examDetails;
	}

	public void setExamDetails(List<CompetitionExamDetails> examDetails) {
		this.examDetails = examDetails;
	}

	/**
	 * The list is null when the key is absent and empty when the array is empty, so code that
	 * iterates it must handle both cases.
	 */
	@SerializedName("exam_details")
	private List<CompetitionExamDetails> examDetails;

	@SerializedName("title")
	private String title;

	@SerializedName("type")
	private String type;

	@SerializedName("desc")
	private String desc;

	public void setCdate(String cdate){
		this.cdate = cdate;
	}

	public String getCdate(){
		return cdate;
	}

	public void setPhoto(String photo){
		this.photo = photo;
	}

	public String getPhoto(){
		return photo;
	}

	public void setCtime(String ctime){
		this.ctime = ctime;
	}

	public String getCtime(){
		return ctime;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setDesc(String desc){
		this.desc = desc;
	}

	public String getDesc(){
		return desc;
	}

	public String getIsGiven() {
		return isGiven;
	}

	public void setIsGiven(String isGiven) {
		this.isGiven = isGiven;
	}

	@Override
 	public String toString(){
		return 
			"CompetitionDetails{" + 
			"cdate = '" + cdate + '\'' + 
			",photo = '" + photo + '\'' + 
			",ctime = '" + ctime + '\'' + 
			",id = '" + id + '\'' + 
			",title = '" + title + '\'' + 
			",type = '" + type + '\'' + 
			",desc = '" + desc + '\'' + 
			"}";
		}
}
