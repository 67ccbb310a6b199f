/*
 * Plain holder for one stored file record: its names, MIME type, SHA-256 string, timestamps kept
 * as strings, storage location, owner id, size and tags. Field names use snake_case, so a
 * field-name-based JSON mapping such as Gson's default reads keys with the same spelling. Renaming
 * a field therefore changes which key it reads.
 */
package com.elbetia.monitor.bean;

import java.util.List;

/**
 * 上传得到的结果信息
 */
public class CloudFile {

    private String type;
    private int id;
    private String name;
    private String original_name;
    private String mime_type;
    /**
     * Timestamps stay as the raw strings received; nothing here parses them or handles time zones.
     */
    private String created_at;
    private String updated_at;
    private String sha256;
    private String thumbnail_url;
    private String storage_disk;
    private String storage_bucket;
    private String storage_path;
    private int user_id;
    /**
     * Held as an int, so a size above 2,147,483,647 bytes does not fit; CloudSpaceResult uses long
     * for its byte counts.
     */
    private int size_bytes;
    /**
     * is_deleted and is_uploaded are integer flags whose meaning comes from the data source, not
     * from this class.
     */
    private int is_deleted;
    /**
     * Nothing here initializes the list, so it stays null when the data carries no tags.
     */
    private List<TagBean> tags;
    private int is_uploaded;

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public int getIs_uploaded() {
        return is_uploaded;
    }

    public String getMime_type() {
        return mime_type;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public String getSha256() {
        return sha256;
    }

    public int getSize_bytes() {
        return size_bytes;
    }

    public String getStorage_bucket() {
        return storage_bucket;
    }

    public String getStorage_disk() {
        return storage_disk;
    }

    public String getStorage_path() {
        return storage_path;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setIs_uploaded(int is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setSize_bytes(int size_bytes) {
        this.size_bytes = size_bytes;
    }

    public void setStorage_bucket(String storage_bucket) {
        this.storage_bucket = storage_bucket;
    }

    public void setStorage_disk(String storage_disk) {
        this.storage_disk = storage_disk;
    }

    public void setStorage_path(String storage_path) {
        this.storage_path = storage_path;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Reports only user_id, is_uploaded, size_bytes, mime_type and sha256 under the label
     * UploadResult. id, names and tags are left out, so two files with the same hash print the
     * same.
     */
    @Override
    public String toString() {
        return "UploadResult{" +
                "user_id=" + user_id +
                ", is_uploaded=" + is_uploaded +
                ", size_bytes=" + size_bytes +
                ", mime_type='" + mime_type + '\'' +
                ", sha256='" + sha256 + '\'' +
                '}';
    }
}
