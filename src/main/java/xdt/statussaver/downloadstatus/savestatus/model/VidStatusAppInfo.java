/*
 * Models a paged result in layers: an outer result flag and a DataBean, which holds paging state
 * and five lists of nested record types for materials, records, users, music and tags. Every class
 * is a mutable holder whose setters store the given value or list reference unchanged and whose
 * getters hand back that same reference, so lists are shared rather than copied. Nothing here
 * links the layers or checks them: an unset DataBean or list stays null, int fields default to 0
 * and flags to false.
 */
package xdt.statussaver.downloadstatus.savestatus.model;

import java.util.List;

public class VidStatusAppInfo {

    /**
     * data stays null until setData runs, so check getData for null before walking into any of its
     * lists.
     */
    private DataBean data;
    /**
     * result is independent of data: a true flag does not imply data was set, and a false flag
     * does not clear it.
     */
    private boolean result;

    /**
     * Returns the same DataBean instance that was stored, so changes made through it are seen by
     * every other holder of this object.
     */
    public DataBean getData() {
        return data;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Groups paging state with the record lists of one response. The five lists have their own
     * setters, so any of them may be null or empty while others hold items. The nested bean
     * classes are static, so they can be created without an outer instance.
     */
    public static class DataBean {

        /**
         * hasMore and nextPage are stored separately and nothing keeps them in step; a caller that
         * pages must decide how to treat hasMore false with a non-null nextPage, or the reverse.
         */
        private boolean hasMore;
        /**
         * nextPage is kept as a String rather than a number; nothing here parses or increments it.
         */
        private String nextPage;
        private List<MaterialrecordsBean> materialrecords;
        private List<RecordsBean> records;
        private List<UserrecordsBean> userrecords;
        private List<MusicrecordsBean> musicrecords;
        private List<TagrecordsBean> tagrecords;

        /**
         * Returns the stored list itself, so changes made by the caller show up in this bean too;
         * the same holds for every list getter in DataBean.
         */
        public List<MaterialrecordsBean> getMaterialrecords() {
            return materialrecords;
        }

        public List<MusicrecordsBean> getMusicrecords() {
            return musicrecords;
        }

        public String getNextPage() {
            return nextPage;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public List<TagrecordsBean> getTagrecords() {
            return tagrecords;
        }

        public List<UserrecordsBean> getUserrecords() {
            return userrecords;
        }

        /**
         * false both when the flag was set false and when it was never set, since a boolean field
         * defaults to false.
         */
        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        /**
         * Stores the list reference without copying, so later changes to the caller's list also
         * change what getMaterialrecords returns; passing null clears the field.
         */
        public void setMaterialrecords(List<MaterialrecordsBean> materialrecords) {
            this.materialrecords = materialrecords;
        }

        public void setMusicrecords(List<MusicrecordsBean> musicrecords) {
            this.musicrecords = musicrecords;
        }

        public void setNextPage(String nextPage) {
            this.nextPage = nextPage;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setTagrecords(List<TagrecordsBean> tagrecords) {
            this.tagrecords = tagrecords;

        }

        public void setUserrecords(List<UserrecordsBean> userrecords) {
            this.userrecords = userrecords;
        }

        /**
         * Pairs a tag name with an int tagId; no check ties one to the other, so two beans may
         * share a name or an id.
         */
        public static class TagrecordsBean {

            private String name;
            private int tagId;

            public String getName() {
                return name;
            }

            public int getTagId() {
                return tagId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }
        }

        /**
         * Describes one audio entry: two int ids, an int audioType, audioUrl and coverUrl strings,
         * a duration, lrc text and the author, name and nickname strings. audioType is a raw int
         * that this class never interprets.
         */
        public static class MusicrecordsBean {

            private int audioId;
            private int audioType;
            private String audioUrl;
            /**
             * auid and audioId are separate int fields with separate setters; neither is derived
             * from the other.
             */
            private int auid;
            private String author;
            private String coverUrl;
            /**
             * duration is a String here, unlike the int duration in RecordsBean, so code that
             * compares or sums durations across the two types must convert one of them first.
             */
            private String duration;
            /**
             * lrc is kept as one String; any line structure inside it is left to the caller to
             * split.
             */
            private String lrc;
            private String name;
            private String nickname;

            public int getAudioId() {
                return audioId;
            }

            public int getAudioType() {
                return audioType;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public int getAuid() {
                return auid;
            }

            public String getAuthor() {
                return author;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getDuration() {
                return duration;
            }

            public String getLrc() {
                return lrc;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public void setAudioId(int audioId) {
                this.audioId = audioId;
            }

            public void setAudioType(int audioType) {
                this.audioType = audioType;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public void setAuid(int auid) {
                this.auid = auid;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setLrc(String lrc) {
                this.lrc = lrc;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /**
         * Holds one user's profile fields and counters. It repeats all fourteen fields of
         * RecordsBean.UserInfoBean and adds videoCount, likeVideoCount, followerCount,
         * followingCount and totalPlayCount. The two classes share no parent type and no
         * conversion, so data must be copied field by field to move between them.
         */
        public static class UserrecordsBean {

            private String vidId;
            private String nickName;
            private int gender;
            private int userType;
            private String description;
            private int state;
            private int creatorLevel;
            private int productId;
            private int originalCreatorState;
            /**
             * inBlacklist, isFollowed and isFollowing are independent flags; setting one never
             * changes another.
             */
            private boolean inBlacklist;
            private String avatarUrl;
            private int uid;
            /**
             * For the boolean fields isFollowed and isFollowing, the accessors isIsFollowed and
             * setIsFollowed (and isIsFollowing and setIsFollowing) give bean properties named
             * isFollowed and isFollowing, so renaming the fields or accessors changes those
             * property names.
             */
            private boolean isFollowed;
            private boolean isFollowing;
            private int videoCount;
            private int likeVideoCount;
            private int followerCount;
            private int followingCount;
            /**
             * totalPlayCount and the other counters are int, so they top out at 2147483647.
             */
            private int totalPlayCount;

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public int getCreatorLevel() {
                return creatorLevel;
            }

            public String getDescription() {
                return description;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public int getFollowingCount() {
                return followingCount;
            }

            public int getGender() {
                return gender;
            }

            public int getLikeVideoCount() {
                return likeVideoCount;
            }

            public String getNickName() {
                return nickName;
            }

            public int getOriginalCreatorState() {
                return originalCreatorState;
            }

            public int getProductId() {
                return productId;
            }

            public int getState() {
                return state;
            }

            public int getTotalPlayCount() {
                return totalPlayCount;
            }

            public int getUid() {
                return uid;
            }

            public int getUserType() {
                return userType;
            }

            public String getVidId() {
                return vidId;
            }

            public int getVideoCount() {
                return videoCount;
            }

            public boolean isInBlacklist() {
                return inBlacklist;
            }

            public boolean isIsFollowed() {
                return isFollowed;
            }

            public boolean isIsFollowing() {
                return isFollowing;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setCreatorLevel(int creatorLevel) {
                this.creatorLevel = creatorLevel;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFollowerCount(int followerCount) {
                this.followerCount = followerCount;
            }

            public void setFollowingCount(int followingCount) {
                this.followingCount = followingCount;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setInBlacklist(boolean inBlacklist) {
                this.inBlacklist = inBlacklist;
            }

            /**
             * The parameter is named followed, not isFollowed, so the plain assignment reaches the
             * field without this.
             */
            public void setIsFollowed(boolean followed) {
                isFollowed = followed;
            }

            public void setIsFollowing(boolean following) {
                isFollowing = following;
            }

            public void setLikeVideoCount(int likeVideoCount) {
                this.likeVideoCount = likeVideoCount;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setOriginalCreatorState(int originalCreatorState) {
                this.originalCreatorState = originalCreatorState;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setTotalPlayCount(int totalPlayCount) {
                this.totalPlayCount = totalPlayCount;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public void setVidId(String vidId) {
                this.vidId = vidId;
            }

            public void setVideoCount(int videoCount) {
                this.videoCount = videoCount;
            }

        }


        /**
         * Describes one material entry: the text fields author, event, fileformat, subtype, tcid
         * and ttid; download, file name, icon and extend strings; and the int codes scenecode,
         * eventno, eventchildno, type and ver, which this class stores but never interprets.
         */
        public static class MaterialrecordsBean {

            private String author;
            private String event;
            private String fileformat;
            private String subtype;
            private String tcid;
            private String ttid;

            /**
             * downurl is a plain String; nothing here checks that it is non-empty or well formed.
             */
            private String downurl;
            /**
             * filesize is an int, capping the size it can hold at 2147483647.
             */
            private int filesize;
            /**
             * duration is a String, as in MusicrecordsBean and unlike the int duration of
             * RecordsBean.
             */
            private String duration;
            private String title;
            private int id;
            private int scenecode;
            private int eventno;
            private int eventchildno;
            private int type;
            private int ver;

            /**
             * filename and title are separate strings; neither is filled from the other when one
             * is missing.
             */
            private String filename;
            private String icon;
            /**
             * extend is a plain String; any structure inside it is left to the caller to parse.
             */
            private String extend;

            public String getAuthor() {
                return author;
            }

            public String getDownurl() {
                return downurl;
            }

            public String getDuration() {
                return duration;
            }

            public String getEvent() {
                return event;
            }

            public int getEventchildno() {
                return eventchildno;
            }

            public int getEventno() {
                return eventno;
            }

            public String getExtend() {
                return extend;
            }

            public String getFileformat() {
                return fileformat;
            }

            public String getFilename() {
                return filename;
            }

            public int getFilesize() {
                return filesize;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public int getScenecode() {
                return scenecode;
            }

            public String getSubtype() {
                return subtype;
            }

            public String getTcid() {
                return tcid;
            }

            public String getTitle() {
                return title;
            }

            public String getTtid() {
                return ttid;
            }

            public int getType() {
                return type;
            }

            public int getVer() {
                return ver;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setDownurl(String downurl) {
                this.downurl = downurl;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public void setEventchildno(int eventchildno) {
                this.eventchildno = eventchildno;
            }

            public void setEventno(int eventno) {
                this.eventno = eventno;
            }

            public void setExtend(String extend) {
                this.extend = extend;
            }

            public void setFileformat(String fileformat) {
                this.fileformat = fileformat;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setScenecode(int scenecode) {
                this.scenecode = scenecode;
            }

            public void setSubtype(String subtype) {
                this.subtype = subtype;
            }

            public void setTcid(String tcid) {
                this.tcid = tcid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTtid(String ttid) {
                this.ttid = ttid;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setVer(int ver) {
                this.ver = ver;
            }
        }


        /**
         * Holds one video record: ids, title and description, publish state and time, width and
         * height, score and engagement counters, location strings, file, thumbnail and share URLs,
         * a duration, an ExtBean, the poster's UserInfoBean and a comment list. Nested objects and
         * the list are null until set.
         */
        public static class RecordsBean {

            private String traceId;
            private int uid;
            private int pid;
            private String title;
            private String description;
            private int publishState;
            /**
             * publishTime and createTime are long while every counter is int, so the timestamps
             * can exceed the int range; their unit is not set by this class.
             */
            private long publishTime;
            private int width;
            private int height;
            /**
             * score is a plain int with no range enforced; negative values are stored as given.
             */
            private int score;
            private int likeCount;
            private int dislikeCount;
            private int playCount;
            private int downloadCount;
            /**
             * whatsappShareCount and facebookShareCount are kept apart and no field stores their
             * sum, so a total has to be added up by the caller, for example 3 and 4 give 7.
             */
            private int whatsappShareCount;
            private int facebookShareCount;
            private int commentCount;
            /**
             * liked is a flag separate from likeCount; setting one does not change the other.
             */
            private boolean liked;
            private long createTime;
            /**
             * latitude and longitude are Strings, so they must be parsed, for example with
             * Double.parseDouble, before any numeric use; a null value makes that call throw
             * NullPointerException and an empty one NumberFormatException.
             */
            private String latitude;
            private String longitude;
            private String fileUrl;
            private String thumbUrl;
            private String fileShareUrl;
            /**
             * duration here is an int, unlike the String duration of MusicrecordsBean and
             * MaterialrecordsBean; its unit is not set by this class.
             */
            private int duration;
            private ExtBean ext;
            private UserInfoBean userInfo;
            /**
             * comments is a wildcard List, so items can be read only as Object and nothing but
             * null can be added through this type; commentCount is stored separately and need not
             * equal the list size.
             */
            private List<?> comments;

            public int getCommentCount() {
                return commentCount;
            }

            public List<?> getComments() {
                return comments;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getDescription() {
                return description;
            }

            public int getDislikeCount() {
                return dislikeCount;
            }

            public int getDownloadCount() {
                return downloadCount;
            }

            public int getDuration() {
                return duration;
            }

            /**
             * Returns null when no ExtBean was set, so check before reading its fields.
             */
            public ExtBean getExt() {
                return ext;
            }

            public int getFacebookShareCount() {
                return facebookShareCount;
            }

            public String getFileShareUrl() {
                return fileShareUrl;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public int getHeight() {
                return height;
            }

            public String getLatitude() {
                return latitude;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getPid() {
                return pid;
            }

            public int getPlayCount() {
                return playCount;
            }

            public int getPublishState() {
                return publishState;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public int getScore() {
                return score;
            }

            public String getThumbUrl() {
                return thumbUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getTraceId() {
                return traceId;
            }

            public int getUid() {
                return uid;
            }

            /**
             * Returns null when the record was built without a user, so check before reading
             * nickName or avatarUrl through it.
             */
            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public int getWhatsappShareCount() {
                return whatsappShareCount;
            }

            public int getWidth() {
                return width;
            }

            public boolean isLiked() {
                return liked;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            /**
             * Keeps the given list reference, so a caller that later mutates its list changes this
             * record's comments too.
             */
            public void setComments(List<?> comments) {
                this.comments = comments;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setDislikeCount(int dislikeCount) {
                this.dislikeCount = dislikeCount;
            }

            public void setDownloadCount(int downloadCount) {
                this.downloadCount = downloadCount;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setExt(ExtBean ext) {
                this.ext = ext;
            }

            public void setFacebookShareCount(int facebookShareCount) {
                this.facebookShareCount = facebookShareCount;
            }

            public void setFileShareUrl(String fileShareUrl) {
                this.fileShareUrl = fileShareUrl;
            }

            public void setFileUrl(String fileUrl) {
                this.fileUrl = fileUrl;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public void setLiked(boolean liked) {
                this.liked = liked;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }

            public void setPublishState(int publishState) {
                this.publishState = publishState;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setThumbUrl(String thumbUrl) {
                this.thumbUrl = thumbUrl;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTraceId(String traceId) {
                this.traceId = traceId;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            public void setWhatsappShareCount(int whatsappShareCount) {
                this.whatsappShareCount = whatsappShareCount;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            /**
             * Holds hasAudio, hasCoin and hasTemplate as raw ints rather than booleans; this class
             * gives no meaning to any particular value, and each is 0 until set.
             */
            public static class ExtBean {

                private int hasAudio;
                private int hasCoin;
                private int hasTemplate;

                public int getHasAudio() {
                    return hasAudio;
                }

                public int getHasCoin() {
                    return hasCoin;
                }

                public int getHasTemplate() {
                    return hasTemplate;
                }

                public void setHasAudio(int hasAudio) {
                    this.hasAudio = hasAudio;
                }

                public void setHasCoin(int hasCoin) {
                    this.hasCoin = hasCoin;
                }

                public void setHasTemplate(int hasTemplate) {
                    this.hasTemplate = hasTemplate;
                }
            }

            /**
             * Nested in RecordsBean to carry the poster's profile with the record. Its fields are
             * the profile fields of UserrecordsBean without that class's five counters.
             */
            public static class UserInfoBean {

                private int uid;
                private int productId;
                private String vidId;
                private int state;
                private String nickName;
                private int userType;
                private String avatarUrl;
                private String description;
                private int gender;
                private int originalCreatorState;
                private int creatorLevel;
                private boolean inBlacklist;
                private boolean isFollowed;
                private boolean isFollowing;

                public String getAvatarUrl() {
                    return avatarUrl;
                }

                public int getCreatorLevel() {
                    return creatorLevel;
                }

                public String getDescription() {
                    return description;
                }

                public int getGender() {
                    return gender;
                }

                public String getNickName() {
                    return nickName;
                }

                public int getOriginalCreatorState() {
                    return originalCreatorState;
                }

                public int getProductId() {
                    return productId;
                }

                public int getState() {
                    return state;
                }

                public int getUid() {
                    return uid;
                }

                public int getUserType() {
                    return userType;
                }

                public String getVidId() {
                    return vidId;
                }

                public boolean isInBlacklist() {
                    return inBlacklist;
                }

                /**
                 * isIsFollowed and setIsFollowed both map to a bean property named isFollowed, the
                 * same names UserrecordsBean uses.
                 */
                public boolean isIsFollowed() {
                    return isFollowed;
                }

                public boolean isIsFollowing() {
                    return isFollowing;
                }

                public void setAvatarUrl(String avatarUrl) {
                    this.avatarUrl = avatarUrl;
                }

                public void setCreatorLevel(int creatorLevel) {
                    this.creatorLevel = creatorLevel;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public void setInBlacklist(boolean inBlacklist) {
                    this.inBlacklist = inBlacklist;
                }

                public void setIsFollowed(boolean followed) {
                    isFollowed = followed;
                }

                public void setIsFollowing(boolean following) {
                    isFollowing = following;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setOriginalCreatorState(int originalCreatorState) {
                    this.originalCreatorState = originalCreatorState;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public void setUserType(int userType) {
                    this.userType = userType;
                }

                public void setVidId(String vidId) {
                    this.vidId = vidId;
                }
            }
        }
    }
}
