/*
 * Describes one plan as delivered in the plan_details array of the login reply, with Gson filling
 * each field from its snake_case key. Price and every quota-like value are held as Strings, so
 * comparisons or arithmetic need explicit parsing. No constructor is declared, so Gson creates
 * instances through the implicit no-arg one, and any key absent from the payload leaves its field
 * null.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class CompanyPlasItems {

	@SerializedName("live_broadcast")
	private String liveBroadcast;

	@SerializedName("test")
	private String test;

	@SerializedName("video_minute")
	private String videoMinute;

	/**
	 * Price arrives as text and Gson does not check its content, so code that converts it must
	 * cope with null or non-numeric values.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("virtual_job_fair")
	private String virtualJobFair;

	@SerializedName("profism_promail")
	private String profismPromail;

	@SerializedName("name")
	private String name;

	@SerializedName("job_post")
	private String jobPost;

	@SerializedName("email_alert")
	private String emailAlert;

	@SerializedName("map_search")
	private String mapSearch;

	@SerializedName("id")
	private String id;

	@SerializedName("resource_share")
	private String resourceShare;

	public void setLiveBroadcast(String liveBroadcast){
		this.liveBroadcast = liveBroadcast;
	}

	public String getLiveBroadcast(){
		return liveBroadcast;
	}

	public void setTest(String test){
		this.test = test;
	}

	public String getTest(){
		return test;
	}

	public void setVideoMinute(String videoMinute){
		this.videoMinute = videoMinute;
	}

	public String getVideoMinute(){
		return videoMinute;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setVirtualJobFair(String virtualJobFair){
		this.virtualJobFair = virtualJobFair;
	}

	public String getVirtualJobFair(){
		return virtualJobFair;
	}

	public void setProfismPromail(String profismPromail){
		this.profismPromail = profismPromail;
	}

	public String getProfismPromail(){
		return profismPromail;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setJobPost(String jobPost){
		this.jobPost = jobPost;
	}

	public String getJobPost(){
		return jobPost;
	}

	public void setEmailAlert(String emailAlert){
		this.emailAlert = emailAlert;
	}

	public String getEmailAlert(){
		return emailAlert;
	}

	public void setMapSearch(String mapSearch){
		this.mapSearch = mapSearch;
	}

	public String getMapSearch(){
		return mapSearch;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setResourceShare(String resourceShare){
		this.resourceShare = resourceShare;
	}

	public String getResourceShare(){
		return resourceShare;
	}

	/**
	 * The labels reuse the JSON key names, so a logged instance can be matched against the raw
	 * reply key by key.
	 */
	@Override
 	public String toString(){
		return 
			"CompanyPlasItems{" + 
			"live_broadcast = '" + liveBroadcast + '\'' + 
			",test = '" + test + '\'' + 
			",video_minute = '" + videoMinute + '\'' + 
			",price = '" + price + '\'' + 
			",virtual_job_fair = '" + virtualJobFair + '\'' + 
			",profism_promail = '" + profismPromail + '\'' + 
			",name = '" + name + '\'' + 
			",job_post = '" + jobPost + '\'' + 
			",email_alert = '" + emailAlert + '\'' + 
			",map_search = '" + mapSearch + '\'' + 
			",id = '" + id + '\'' + 
			",resource_share = '" + resourceShare + '\'' + 
			"}";
		}
}
