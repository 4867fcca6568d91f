/*
 * Holds one user's profile as a flat record of fields. Each field is bound to a JSON key by its
 * @SerializedName annotation, so Gson can turn a JSON object with those keys into an instance and
 * back. Instances come either from Gson, which writes the fields reflectively, or from the
 * forty-argument constructor. They are then read or changed one field at a time through the getter
 * and setter pairs. Every field is a String except collegeName and universityName, which are
 * Object so they can take whatever JSON shape arrives. No field is checked or derived from
 * another, and toString renders most of them under their JSON key names.
 */
package com.qualetra.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson matches keys case-sensitively, and the keys here mix styles (first_name, cityId, collegeid,
 * Id). A JSON key that differs only in case or separator leaves its field null rather than raising
 * an error.
 */
public class UserDetails {

    /**
     * A JSON number under this key is read by Gson into this String as its text, so 150 becomes
     * "150". Callers that need arithmetic must parse it themselves and handle null or non-numeric
     * text.
     */
    @SerializedName("points")
    private String points;

    @SerializedName("college_project_1")
    private String collegeProject1;

    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: a string becomes a String, a
     * number a Double, a nested object a map, and null stays null. Check the runtime type before
     * casting.
     */
    @SerializedName("college_name")
    private Object collegeName;

    @SerializedName("college_project_2")
    private String collegeProject2;

    @SerializedName("freelance_work")
    private String freelanceWork;

    @SerializedName("pan_no")
    private String panNo;

    /**
     * Stored independently of cityName; nothing in this class keeps the id and the name consistent
     * with each other.
     */
    @SerializedName("cityId")
    private String cityId;

    @SerializedName("specialId")
    private String specialId;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("pan_pic")
    private String panPic;

    @SerializedName("state_name")
    private String stateName;

    @SerializedName("passport_pic")
    private String passportPic;

    @SerializedName("business_description")
    private String businessDescription;

    @SerializedName("aadhar_no")
    private String aadharNo;

    @SerializedName("aadhar_pic")
    private String aadharPic;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("email")
    private String email;

    @SerializedName("other_project")
    private String otherProject;

    /**
     * Held as text, so a leading zero in a quoted JSON value such as "012345" is kept rather than
     * lost to numeric parsing.
     */
    @SerializedName("pincode")
    private String pincode;

    @SerializedName("address")
    private String address;

    @SerializedName("specialization_name")
    private String specializationName;

    @SerializedName("course_name")
    private String courseName;

    @SerializedName("stateId")
    private String stateId;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("passport_no")
    private String passportNo;

    /**
     * Same Object typing as collegeName, so the value may be a String, a Double, a map, a list or
     * null depending on what the JSON carried.
     */
    @SerializedName("university_name")
    private Object universityName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("high_school")
    private String highSchool;

    /**
     * Like cityId and cityName, this id and universityName are set separately and never checked
     * against each other.
     */
    @SerializedName("universityId")
    private String universityId;

    @SerializedName("marital_status")
    private String maritalStatus;

    @SerializedName("job_description")
    private String jobDescription;

    /**
     * Kept as the raw text from the JSON; no date parsing or format check happens anywhere in this
     * class.
     */
    @SerializedName("dob")
    private String dob;

    @SerializedName("school_project")
    private String schoolProject;

    /**
     * Filled by Gson from the photo key or by setPhoto. It is the one field that toString does not
     * print alongside points.
     */
    @SerializedName("photo")
    private String photo;

    @SerializedName("collegeid")
    private String collegeid;

    /**
     * Mapped from the capitalised key Id, so a lower-case id key in the JSON would leave this
     * field null.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("primary_school")
    private String primarySchool;

    @SerializedName("secondary_school")
    private String secondarySchool;

    @SerializedName("startup_idea")
    private String startupIdea;

    /**
     * Copies each argument straight into its field with no checks, so nulls and empty strings are
     * stored as given. Thirty-eight of the forty parameters are String and follow the field order.
     * Two swapped String arguments therefore compile and silently land in the wrong fields, so
     * match arguments by position with care.
     */
    public UserDetails(String points, String collegeProject1, Object collegeName, String collegeProject2, String freelanceWork, String panNo, String cityId, String specialId, String cityName, String panPic, String stateName, String passportPic, String businessDescription, String aadharNo, String aadharPic, String firstName, String courseId, String email, String otherProject, String pincode, String address, String specializationName, String courseName, String stateId, String mobile, String lastName, String passportNo, Object universityName, String middleName, String highSchool, String universityId, String maritalStatus, String jobDescription, String dob, String schoolProject, String collegeid, String id, String primarySchool, String secondarySchool, String startupIdea) {
        this.points = points;
        this.collegeProject1 = collegeProject1;
        this.collegeName = collegeName;
        this.collegeProject2 = collegeProject2;
        this.freelanceWork = freelanceWork;
        this.panNo = panNo;
        this.cityId = cityId;
        this.specialId = specialId;
        this.cityName = cityName;
        this.panPic = panPic;
        this.stateName = stateName;
        this.passportPic = passportPic;
        this.businessDescription = businessDescription;
        this.aadharNo = aadharNo;
        this.aadharPic = aadharPic;
        this.firstName = firstName;
        this.courseId = courseId;
        this.email = email;
        this.otherProject = otherProject;
        this.pincode = pincode;
        this.address = address;
        this.specializationName = specializationName;
        this.courseName = courseName;
        this.stateId = stateId;
        this.mobile = mobile;
        this.lastName = lastName;
        this.passportNo = passportNo;
        this.universityName = universityName;
        this.middleName = middleName;
        this.highSchool = highSchool;
        this.universityId = universityId;
        this.maritalStatus = maritalStatus;
        this.jobDescription = jobDescription;
        this.dob = dob;
        this.schoolProject = schoolProject;
        this.collegeid = collegeid;
        this.id = id;
        this.primarySchool = primarySchool;
        this.secondarySchool = secondarySchool;
        // The photo field is not a parameter and is not assigned here. A constructed instance has
        // photo null until setPhoto is called.
        this.startupIdea = startupIdea;
    }

    /**
     * Accepts any text or null; nothing checks that the value is numeric.
     */
    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

    public void setCollegeProject1(String collegeProject1) {
        this.collegeProject1 = collegeProject1;
    }

    public String getCollegeProject1() {
        return collegeProject1;
    }

    /**
     * Accepts any Object, so a caller can store a type Gson would never produce. Readers of
     * getCollegeName must handle every possibility.
     */
    public void setCollegeName(Object collegeName) {
        this.collegeName = collegeName;
    }

    /**
     * Returns the stored Object unchanged. Cast only after an instanceof check, since a JSON
     * object under college_name arrives as a map rather than a String.
     */
    public Object getCollegeName() {
        return collegeName;
    }

    public void setCollegeProject2(String collegeProject2) {
        this.collegeProject2 = collegeProject2;
    }

    public String getCollegeProject2() {
        return collegeProject2;
    }

    public void setFreelanceWork(String freelanceWork) {
        this.freelanceWork = freelanceWork;
    }

    public String getFreelanceWork() {
        return freelanceWork;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setPanPic(String panPic) {
        this.panPic = panPic;
    }

    public String getPanPic() {
        return panPic;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setPassportPic(String passportPic) {
        this.passportPic = passportPic;
    }

    public String getPassportPic() {
        return passportPic;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharPic(String aadharPic) {
        this.aadharPic = aadharPic;
    }

    public String getAadharPic() {
        return aadharPic;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setOtherProject(String otherProject) {
        this.otherProject = otherProject;
    }

    public String getOtherProject() {
        return otherProject;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setSpecializationName(String specializationName) {
        this.specializationName = specializationName;
    }

    public String getSpecializationName() {
        return specializationName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public String getPassportNo() {
        return passportNo;
    }

    /**
     * Takes any Object, with the same consequences for readers as setCollegeName.
     */
    public void setUniversityName(Object universityName) {
        this.universityName = universityName;
    }

    /**
     * Returns the stored Object as is; a String, Double, map, list or null are all possible after
     * parsing.
     */
    public Object getUniversityName() {
        return universityName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setHighSchool(String highSchool) {
        this.highSchool = highSchool;
    }

    public String getHighSchool() {
        return highSchool;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDob() {
        return dob;
    }

    public void setSchoolProject(String schoolProject) {
        this.schoolProject = schoolProject;
    }

    public String getSchoolProject() {
        return schoolProject;
    }

    public void setCollegeid(String collegeid) {
        this.collegeid = collegeid;
    }

    public String getCollegeid() {
        return collegeid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the value read from the Id key, as text even when the JSON carried a number.
     */
    public String getId() {
        return id;
    }

    public void setPrimarySchool(String primarySchool) {
        this.primarySchool = primarySchool;
    }

    public String getPrimarySchool() {
        return primarySchool;
    }

    public void setSecondarySchool(String secondarySchool) {
        this.secondarySchool = secondarySchool;
    }

    public String getSecondarySchool() {
        return secondarySchool;
    }

    public void setStartupIdea(String startupIdea) {
        this.startupIdea = startupIdea;
    }

    public String getStartupIdea() {
        return startupIdea;
    }

    /**
     * This is the only setter whose field the constructor leaves out, so it is the only way
     * besides Gson to give an instance a photo.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns null for a constructed instance until setPhoto runs, and for parsed JSON that lacks
     * the photo key.
     */
    public String getPhoto() {
        return photo;
    }



    /**
     * Builds one line with each field labelled by its JSON key and wrapped in single quotes.
     * String concatenation turns a null field into the text null, so a missing first_name prints
     * as first_name = 'null'. The Object fields print through their own toString, so a map-valued
     * college_name appears as {key=value} inside the quotes. points and photo are left out.
     */
    @Override
    public String toString() {
        // The first entry has no leading comma and each later one starts with one, giving output
        // such as UserDetails{college_project_1 = 'A',college_name = 'B',...}.
        return
                "UserDetails{" +
                        "college_project_1 = '" + collegeProject1 + '\'' +
                        ",college_name = '" + collegeName + '\'' +
                        ",college_project_2 = '" + collegeProject2 + '\'' +
                        ",freelance_work = '" + freelanceWork + '\'' +
                        ",pan_no = '" + panNo + '\'' +
                        ",cityId = '" + cityId + '\'' +
                        ",specialId = '" + specialId + '\'' +
                        ",city_name = '" + cityName + '\'' +
                        ",pan_pic = '" + panPic + '\'' +
                        ",state_name = '" + stateName + '\'' +
                        ",passport_pic = '" + passportPic + '\'' +
                        ",business_description = '" + businessDescription + '\'' +
                        ",aadhar_no = '" + aadharNo + '\'' +
                        ",aadhar_pic = '" + aadharPic + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",courseId = '" + courseId + '\'' +
                        ",email = '" + email + '\'' +
                        ",other_project = '" + otherProject + '\'' +
                        ",pincode = '" + pincode + '\'' +
                        ",address = '" + address + '\'' +
                        ",specialization_name = '" + specializationName + '\'' +
                        ",course_name = '" + courseName + '\'' +
                        ",stateId = '" + stateId + '\'' +
                        ",mobile = '" + mobile + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",passport_no = '" + passportNo + '\'' +
                        ",university_name = '" + universityName + '\'' +
                        ",middle_name = '" + middleName + '\'' +
                        ",high_school = '" + highSchool + '\'' +
                        ",universityId = '" + universityId + '\'' +
                        ",marital_status = '" + maritalStatus + '\'' +
                        ",job_description = '" + jobDescription + '\'' +
                        ",dob = '" + dob + '\'' +
                        ",school_project = '" + schoolProject + '\'' +
                        ",collegeid = '" + collegeid + '\'' +
                        ",id = '" + id + '\'' +
                        ",primary_school = '" + primarySchool + '\'' +
                        ",secondary_school = '" + secondarySchool + '\'' +
                        ",startup_idea = '" + startupIdea + '\'' +
                        "}";
    }
}
