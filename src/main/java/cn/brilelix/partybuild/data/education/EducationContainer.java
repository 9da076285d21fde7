/*
 * One section of the study-centre home list, tagged by a fixed type and holding the data for that
 * type.
 */
package cn.brilelix.partybuild.data.education;

import java.util.List;

/**
 * 学习中心首页的一段：1 头部（积分、排名），2 最近学习的党课，3 最近的考试。
 */
public class EducationContainer {
    /**
     * Fixed at construction, so a section never changes kind after it is built.
     */
    private final int type;
    /**
     * Each data field stays null until its setter is called, and nothing ties a setter to the
     * type, so callers must fill the field that matches it.
     */
    private EducationHeader educationHeader;
    private List<LearningTasks> learningTaskss;
    private List<TestingCentre> testingCentres;

    public EducationContainer(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public EducationHeader getEducationHeader() {
        return educationHeader;
    }

    public void setEducationHeader(EducationHeader educationHeader) {
        this.educationHeader = educationHeader;
    }

    public List<LearningTasks> getLearningTaskss() {
        return learningTaskss;
    }

    public void setLearningTaskss(List<LearningTasks> learningTaskss) {
        this.learningTaskss = learningTaskss;
    }

    public List<TestingCentre> getTestingCentres() {
        return testingCentres;
    }

    public void setTestingCentres(List<TestingCentre> testingCentres) {
        this.testingCentres = testingCentres;
    }
}
