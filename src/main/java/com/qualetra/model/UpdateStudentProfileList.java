package com.qualetra.model;

/**
 * The reply to a study-details update: isSuccess as text and a message, as in SubmitResponse.
 */
public class UpdateStudentProfileList extends SubmitResponse {
}
