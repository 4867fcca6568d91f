/*
 * Pairs an exam id with its question count for one element of a competition's exam_details array.
 * Both are Strings, so the count must be parsed before it is used as a number.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

public class CompetitionExamDetails{

	@SerializedName("no_of_ques")
	private String noOfQues;

	@SerializedName("exam_id")
	private String examId;

	public void setNoOfQues(String noOfQues){
		this.noOfQues = noOfQues;
	}

	public String getNoOfQues(){
		return noOfQues;
	}

	public void setExamId(String examId){
		this.examId = examId;
	}

	public String getExamId(){
		return examId;
	}

	@Override
 	public String toString(){
		return "CompetitionExamDetails{" +
			"no_of_ques = '" + noOfQues + '\'' + 
			",exam_id = '" + examId + '\'' + 
			"}";
		}
}
