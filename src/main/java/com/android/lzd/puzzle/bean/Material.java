/*
 * Carries one material record as 32 nullable fields with matching getters and setters and no logic
 * of its own. Every field is an object type and stays null until a constructor or setter fills it,
 * so Boolean and Integer values must be null-checked before auto-unboxing or they throw
 * NullPointerException. Two full constructors fill every field but take the values in different
 * orders. The class is Serializable without a declared serialVersionUID, so adding, removing or
 * retyping a field changes the computed version, and earlier serialized instances can no longer be
 * read back.
 */
package com.android.lzd.puzzle.bean;

import java.io.Serializable;

/**
 * Only silences an IDE inspection about members that could be less visible; nothing changes at run
 * time.
 */
@SuppressWarnings("WeakerAccess")
public class Material implements Serializable {

    /**
     * A boxed Long, so it can be null. It is kept apart from the String materialId, and the
     * one-argument constructor sets only this field.
     */
    private Long id;
    private String materialName;  //素材名
    private String description;  //简介
    private String materialId;
    /**
     * Boolean flags such as this one are boxed, so they have three states: true, false, and null
     * when never set.
     */
    private Boolean isOnline;
    /**
     * Held as plain text; nothing in this class parses or checks its format, and the same holds
     * for adValidTime.
     */
    private String downloadedTime;
    /**
     * An Integer kept separate from the String materialVersion; nothing here keeps the two
     * consistent or compares them.
     */
    private Integer version;
    private String adSinaMessage;
    private String adQzoneMessage;
    private String adTencentMessage;
    private String adRenrenMessage;
    private String adValidTime;
    /**
     * materialPath and materialUrl are separate fields; nothing here derives one from the other.
     */
    private String materialPath;  //素材路径
    private Integer type;
    private Boolean isNew;
    private String materialThumbnailPath;
    private String materialVersion;
    private String materialThumbnailUrl;
    /**
     * An Integer rather than a Boolean, unlike the flags, so it cannot serve directly as a
     * condition and must be compared to a value after a null check.
     */
    private Integer materialHasPreview;
    private String materialPreviewUrl;
    private Integer vip;
    /**
     * Independent of isAd; setting one never changes the other.
     */
    private Boolean hasAd;
    private String adId;
    private String materialUrl;
    /**
     * Boxed like the other counts, so an unset amount reads as null, not 0.
     */
    private Integer photoAmount;
    private String materialEnname;
    private String statisticsId;
    private String categoryId;
    private String subjectId;
    private Boolean isLock;
    private Boolean isAd;
    private Boolean isHot;

    /**
     * Sets only id and leaves the other 31 fields null.
     */
    public Material(Long id) {
        this.id = id;
    }

    /**
     * Creates an instance with all 32 fields null, to be filled through the setters.
     */
    public Material() {
    }

    /**
     * Takes all 32 values in field declaration order. Many neighbouring parameters share a type,
     * so swapping two String or Boolean arguments compiles without error and stores the values in
     * the wrong fields.
     */
    public Material(Long id, String materialName, String description, String materialId, Boolean isOnline,
                    String downloadedTime, Integer version, String adSinaMessage, String adQzoneMessage,
                    String adTencentMessage, String adRenrenMessage, String adValidTime,
                    String materialPath, Integer type,
                    Boolean isNew, String materialThumbnailPath, String materialVersion,
                    String materialThumbnailUrl, Integer materialHasPreview, String materialPreviewUrl,
                    Integer vip, Boolean hasAd, String adId, String materialUrl, Integer photoAmount,
                    String materialEnname, String statisticsId, String categoryId, String subjectId,
                    Boolean isLock, Boolean isAd, Boolean isHot) {
        this.id = id;
        this.materialName = materialName;
        this.description = description;
        this.materialId = materialId;
        this.isOnline = isOnline;
        this.downloadedTime = downloadedTime;
        this.version = version;
        this.adSinaMessage = adSinaMessage;
        this.adQzoneMessage = adQzoneMessage;
        this.adTencentMessage = adTencentMessage;
        this.adRenrenMessage = adRenrenMessage;
        this.adValidTime = adValidTime;
        this.materialPath = materialPath;
        this.type = type;
        this.isNew = isNew;
        this.materialThumbnailPath = materialThumbnailPath;
        this.materialVersion = materialVersion;
        this.materialThumbnailUrl = materialThumbnailUrl;
        this.materialHasPreview = materialHasPreview;
        this.materialPreviewUrl = materialPreviewUrl;
        this.vip = vip;
        this.hasAd = hasAd;
        this.adId = adId;
        this.materialUrl = materialUrl;
        this.photoAmount = photoAmount;
        this.materialEnname = materialEnname;
        this.statisticsId = statisticsId;
        this.categoryId = categoryId;
        this.subjectId = subjectId;
        this.isLock = isLock;
        this.isAd = isAd;
        this.isHot = isHot;
    }

    /**
     * Takes the same 32 values in alphabetical order of name. It starts with a String instead of a
     * Long, which is how the compiler tells it apart from the other full constructor. The ad
     * messages come here in Qzone, Renren, Sina, Tencent order rather than the Sina, Qzone,
     * Tencent, Renren order of the other constructor, so an argument list written for one
     * constructor cannot be reused for the other.
     */
    public Material(String adId, String adQzoneMessage, String adRenrenMessage, String adSinaMessage,
                    String adTencentMessage, String adValidTime, String categoryId,
                    String description, String downloadedTime, Boolean hasAd, Long id,
                    Boolean isAd, Boolean isHot, Boolean isLock, Boolean isNew, Boolean isOnline,
                    String materialEnname, Integer materialHasPreview, String materialId,
                    String materialName, String materialPath, String materialPreviewUrl,
                    String materialThumbnailPath, String materialThumbnailUrl, String materialUrl,
                    String materialVersion, Integer photoAmount, String statisticsId,
                    String subjectId, Integer type, Integer version, Integer vip) {
        this.adId = adId;
        this.adQzoneMessage = adQzoneMessage;
        this.adRenrenMessage = adRenrenMessage;
        this.adSinaMessage = adSinaMessage;
        this.adTencentMessage = adTencentMessage;
        this.adValidTime = adValidTime;
        this.categoryId = categoryId;
        this.description = description;
        this.downloadedTime = downloadedTime;
        this.hasAd = hasAd;
        this.id = id;
        this.isAd = isAd;
        this.isHot = isHot;
        this.isLock = isLock;
        this.isNew = isNew;
        this.isOnline = isOnline;
        this.materialEnname = materialEnname;
        this.materialHasPreview = materialHasPreview;
        this.materialId = materialId;
        this.materialName = materialName;
        this.materialPath = materialPath;
        this.materialPreviewUrl = materialPreviewUrl;
        this.materialThumbnailPath = materialThumbnailPath;
        this.materialThumbnailUrl = materialThumbnailUrl;
        this.materialUrl = materialUrl;
        this.materialVersion = materialVersion;
        this.photoAmount = photoAmount;
        this.statisticsId = statisticsId;
        this.subjectId = subjectId;
        this.type = type;
        this.version = version;
        this.vip = vip;
    }

    /**
     * Getters return the stored reference as is; none supplies a default for null.
     */
    public String getAdId() {
        return adId;
    }

    public String getAdQzoneMessage() {
        return adQzoneMessage;
    }

    public String getAdRenrenMessage() {
        return adRenrenMessage;
    }

    public String getAdSinaMessage() {
        return adSinaMessage;
    }

    public String getAdTencentMessage() {
        return adTencentMessage;
    }

    public String getAdValidTime() {
        return adValidTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadedTime() {
        return downloadedTime;
    }

    /**
     * May return null, so writing if (m.getHasAd()) throws NullPointerException when the flag was
     * never set, while Boolean.TRUE.equals(...) does not.
     */
    public Boolean getHasAd() {
        return hasAd;
    }

    public Long getId() {
        return id;
    }

    /**
     * Named getIsAd rather than isAd, so JavaBeans introspection reports the property as isAd; the
     * other Boolean accessors follow the same pattern.
     */
    public Boolean getIsAd() {
        return isAd;
    }

    public Boolean getIsHot() {
        return isHot;
    }

    public Boolean getIsLock() {
        return isLock;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public String getMaterialEnname() {
        return materialEnname;
    }

    /**
     * Unboxing a null result throws, as with the other Integer getters.
     */
    public Integer getMaterialHasPreview() {
        return materialHasPreview;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialPath() {
        return materialPath;
    }

    public String getMaterialPreviewUrl() {
        return materialPreviewUrl;
    }

    public String getMaterialThumbnailPath() {
        return materialThumbnailPath;
    }

    public String getMaterialThumbnailUrl() {
        return materialThumbnailUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getMaterialVersion() {
        return materialVersion;
    }

    public Integer getPhotoAmount() {
        return photoAmount;
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public Integer getType() {
        return type;
    }

    public Integer getVersion() {
        return version;
    }

    public Integer getVip() {
        return vip;
    }

    /**
     * Setters store the argument without copying or validation, and every one accepts null.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdQzoneMessage(String adQzoneMessage) {
        this.adQzoneMessage = adQzoneMessage;
    }

    public void setAdRenrenMessage(String adRenrenMessage) {
        this.adRenrenMessage = adRenrenMessage;
    }

    public void setAdSinaMessage(String adSinaMessage) {
        this.adSinaMessage = adSinaMessage;
    }

    public void setAdTencentMessage(String adTencentMessage) {
        this.adTencentMessage = adTencentMessage;
    }

    public void setAdValidTime(String adValidTime) {
        this.adValidTime = adValidTime;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadedTime(String downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    public void setHasAd(Boolean hasAd) {
        this.hasAd = hasAd;
    }

    /**
     * Replaces only the Long id; materialId is left untouched.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAd(Boolean isAd) {
        this.isAd = isAd;
    }

    public void setIsHot(Boolean isHot) {
        this.isHot = isHot;
    }

    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setMaterialEnname(String materialEnname) {
        this.materialEnname = materialEnname;
    }

    public void setMaterialHasPreview(Integer materialHasPreview) {
        this.materialHasPreview = materialHasPreview;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialPath(String materialPath) {
        this.materialPath = materialPath;
    }

    public void setMaterialPreviewUrl(String materialPreviewUrl) {
        this.materialPreviewUrl = materialPreviewUrl;
    }

    public void setMaterialThumbnailPath(String materialThumbnailPath) {
        this.materialThumbnailPath = materialThumbnailPath;
    }

    public void setMaterialThumbnailUrl(String materialThumbnailUrl) {
        this.materialThumbnailUrl = materialThumbnailUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setMaterialVersion(String materialVersion) {
        this.materialVersion = materialVersion;
    }

    public void setPhotoAmount(Integer photoAmount) {
        this.photoAmount = photoAmount;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }
}
