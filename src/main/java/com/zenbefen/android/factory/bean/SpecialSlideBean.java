package com.zenbefen.android.factory.bean;

import java.util.List;

/** One page of a special's column: its content list, null when the column has none. */
public class SpecialSlideBean {
    private List<SpecialContent> curriculumContentList;

    public List<SpecialContent> getCurriculumContentList() {
        return curriculumContentList;
    }

    public void setCurriculumContentList(List<SpecialContent> curriculumContentList) {
        this.curriculumContentList = curriculumContentList;
    }
}
