/*
 * Carries one company profile from a server reply. Gson fills each field from the JSON key named
 * in its annotation. Every value is kept as a String, including the year and the ids, so any
 * numeric use needs parsing by the caller. Instances can also be built locally through the long
 * constructor. The class implements Serializable, so an instance can be written with Java
 * serialization and read back by the same class shape.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class members. Adding, removing
 * or retyping a field changes that value, and data written before the change will then fail to
 * deserialize.
 */
public class CompanyDetails implements Serializable{

	/**
	 * Gson matches these keys case-sensitively, and they mix styles (Ownership, website,
	 * Head_Office_Address), so each annotation must match the payload exactly. A misspelled key
	 * leaves its field null instead of raising an error.
	 */
	@SerializedName("Ownership")
	private String ownership;

	@SerializedName("PersonName")
	private String personName;

	@SerializedName("website")
	private String website;

	@SerializedName("Email")
	private String email;

	@SerializedName("companyName")
	private String companyName;

	/**
	 * stateId and cityId sit alongside the State and City names. Both forms come from the same
	 * reply and are set independently, so nothing here keeps a name and its id consistent.
	 */
	@SerializedName("stateId")
	private String stateId;

	@SerializedName("cityId")
	private String cityId;

	@SerializedName("City")
	private String city;

	@SerializedName("Mobile")
	private String mobile;

	@SerializedName("Head_Office_Address")
	private String headOfficeAddress;

	@SerializedName("Establishment_Year")
	private String establishmentYear;

	@SerializedName("Type")
	private String type;

	@SerializedName("State")
	private String state;

	@SerializedName("typeId")
	private String typeId;

	@SerializedName("Id")
	private String id;

	@SerializedName("plan")
	private String plan;

	@SerializedName("validity")
	private String validity;

	public String getPlan() {
		return plan;
	}

	/**
	 * All seventeen parameters are Strings taken by position, in the same order as the field
	 * declarations from ownership to validity. Swapping two arguments still compiles and stores
	 * values in the wrong fields without any error.
	 */
	public CompanyDetails(String ownership, String personName, String website, String email, String companyName, String stateId, String cityId, String city, String mobile, String headOfficeAddress, String establishmentYear, String type, String state, String typeId, String id, String plan,String validity) {
		this.ownership = ownership;
		this.personName = personName;
		this.website = website;
		this.email = email;
		this.companyName = companyName;
		this.stateId = stateId;
		this.cityId = cityId;
		this.city = city;
		this.mobile = mobile;
		this.headOfficeAddress = headOfficeAddress;
		this.establishmentYear = establishmentYear;
		this.type = type;
		this.state = state;
		this.typeId = typeId;
		this.id = id;
		this.plan = plan;
		this.validity = validity;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public void setOwnership(String ownership){
		this.ownership = ownership;
	}

	public String getOwnership(){
		return ownership;
	}

	public void setPersonName(String personName){
		this.personName = personName;
	}

	public String getPersonName(){
		return personName;
	}

	public void setWebsite(String website){
		this.website = website;
	}

	public String getWebsite(){
		return website;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	public void setCompanyName(String companyName){
		this.companyName = companyName;
	}

	public String getCompanyName(){
		return companyName;
	}

	public void setStateId(String stateId){
		this.stateId = stateId;
	}

	public String getStateId(){
		return stateId;
	}

	public void setCityId(String cityId){
		this.cityId = cityId;
	}

	public String getCityId(){
		return cityId;
	}

	public void setCity(String city){
		this.city = city;
	}

	public String getCity(){
		return city;
	}

	public void setMobile(String mobile){
		this.mobile = mobile;
	}

	public String getMobile(){
		return mobile;
	}

	public void setHeadOfficeAddress(String headOfficeAddress){
		this.headOfficeAddress = headOfficeAddress;
	}

	public String getHeadOfficeAddress(){
		return headOfficeAddress;
	}

	public void setEstablishmentYear(String establishmentYear){
		this.establishmentYear = establishmentYear;
	}

	public String getEstablishmentYear(){
		return establishmentYear;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setState(String state){
		this.state = state;
	}

	public String getState(){
		return state;
	}

	public void setTypeId(String typeId){
		this.typeId = typeId;
	}

	public String getTypeId(){
		return typeId;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	@Override
 	public String toString(){
		// Builds a one-line debug string with its own labels; it is not JSON and cannot be fed
		// back to Gson.
		return 
			"CompanyDetails{" + 
			"ownership = '" + ownership + '\'' + 
			",personName = '" + personName + '\'' + 
			",website = '" + website + '\'' + 
			",email = '" + email + '\'' + 
			",companyName = '" + companyName + '\'' + 
			",stateId = '" + stateId + '\'' + 
			",cityId = '" + cityId + '\'' + 
			",city = '" + city + '\'' + 
			",mobile = '" + mobile + '\'' + 
			",head_Office_Address = '" + headOfficeAddress + '\'' + 
			",establishment_Year = '" + establishmentYear + '\'' + 
			",type = '" + type + '\'' + 
			",state = '" + state + '\'' + 
			",typeId = '" + typeId + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
