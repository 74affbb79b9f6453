package com.talsarel.teacher.entitys;

/**
 * This class is not Serializable. Its four String fields stay null until set. is_school is text
 * here as well, so a test must compare it with equals rather than treat it as a flag.
 */
public class PingjiaByStudent {

    private String id;
    private String input_time;
    private String is_school;
    private String templet_content;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the input_time
     */
    public String getInput_time() {
        return input_time;
    }

    /**
     * @return the is_school
     */
    public String getIs_school() {
        return is_school;
    }

    /**
     * @return the templet_content
     */
    public String getTemplet_content() {
        return templet_content;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param input_time the input_time to set
     */
    public void setInput_time(String input_time) {
        this.input_time = input_time;
    }

    /**
     * @param is_school the is_school to set
     */
    public void setIs_school(String is_school) {
        this.is_school = is_school;
    }

    /**
     * @param templet_content the templet_content to set
     */
    public void setTemplet_content(String templet_content) {
        this.templet_content = templet_content;
    }

}
