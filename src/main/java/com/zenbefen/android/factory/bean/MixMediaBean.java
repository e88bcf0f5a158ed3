package com.zenbefen.android.factory.bean;

/** A live channel: its name, the programme on air, its logo and whether it is audio only ("1"). */
public class MixMediaBean extends ItemBaseBean {
    private String name = "";
    private String program = "";
    private String logo = "";
    private String audio_only = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }
}
