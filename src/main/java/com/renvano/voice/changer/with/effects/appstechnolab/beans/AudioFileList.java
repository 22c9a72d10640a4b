/*
 * Serializable value holder that pairs an audio file's name with its path. The constructor sets
 * both fields, and setters can replace either field later.
 */
package com.renvano.voice.changer.with.effects.appstechnolab.beans;

import java.io.Serializable;

public class AudioFileList implements Serializable {

    private String FileName,Filepath;

    public AudioFileList(String fileName, String filepath) {
        FileName = fileName;
        Filepath = filepath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilepath() {
        return Filepath;
    }

    public void setFilepath(String filepath) {
        Filepath = filepath;
    }
}
