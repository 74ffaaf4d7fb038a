-- The app's bundled database (raw/winclassdb), built by the build with sqlite3.
-- Column order is the one WinClassDBHelper's cursor.getX(n) calls read.
PRAGMA user_version = 3;

CREATE TABLE TB_CLOSSARY (_id INTEGER PRIMARY KEY, WORDSNAME TEXT, PHONOGRAM TEXT, INTERPRETATION TEXT, LISTEN TEXT);
CREATE TABLE CET_CLOSSARY (_id INTEGER PRIMARY KEY, WORDSNAME TEXT, PHONOGRAM TEXT, INTERPRETATION TEXT, LISTEN TEXT);
CREATE TABLE WINCLASS_REMEMBER_WORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, word_id TEXT, belong_to TEXT, flag TEXT, version INTEGER DEFAULT 0, createtime TEXT);
CREATE TABLE WINCLASS_LOCAL_TOPIC (_id INTEGER PRIMARY KEY AUTOINCREMENT, topic_ID TEXT, topic_type INTEGER, sort INTEGER, date TEXT, belong_to TEXT, from_mode INTEGER, other_info TEXT, flag TEXT, version INTEGER DEFAULT 0);
CREATE TABLE WINCLASS_TASKINFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, md5 TEXT, sUrl TEXT, iStatus INTEGER);
CREATE TABLE WINCLASS_BRIEFING_TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, num_topic INTEGER DEFAULT 0, wrong_topic INTEGER DEFAULT 0, num_listen INTEGER DEFAULT 0, wrong_listen INTEGER DEFAULT 0, num_word INTEGER DEFAULT 0, rember_word INTEGER DEFAULT 0, read_word INTEGER DEFAULT 0, belong_to TEXT);
CREATE TABLE WINCLASS_SYNCHRONIZE_VERSION (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, word_version INTEGER DEFAULT 0, wrong_version INTEGER DEFAULT 0);

INSERT INTO TB_CLOSSARY VALUES (1, 'abandon', '[ə''bændən]', 'v. 放弃; 抛弃', 'They had to abandon the plan.');
INSERT INTO TB_CLOSSARY VALUES (2, 'ability', '[ə''bɪləti]', 'n. 能力; 才能', 'She has the ability to learn fast.');
INSERT INTO TB_CLOSSARY VALUES (3, 'able', '[''eɪbl]', 'adj. 能够的; 有能力的', 'He is able to swim.');
INSERT INTO TB_CLOSSARY VALUES (4, 'about', '[ə''baʊt]', 'prep. 关于; adv. 大约', 'Tell me about your school.');
INSERT INTO TB_CLOSSARY VALUES (5, 'abroad', '[ə''brɔːd]', 'adv. 在国外; 到国外', 'She went abroad to study.');
INSERT INTO TB_CLOSSARY VALUES (6, 'absent', '[''æbsənt]', 'adj. 缺席的', 'Tom was absent from class today.');
INSERT INTO TB_CLOSSARY VALUES (7, 'accept', '[ək''sept]', 'v. 接受; 认可', 'I accept your advice.');
INSERT INTO TB_CLOSSARY VALUES (8, 'book', '[bʊk]', 'n. 书; v. 预订', 'I am reading a book.');
INSERT INTO TB_CLOSSARY VALUES (9, 'borrow', '[''bɒrəʊ]', 'v. 借(入)', 'May I borrow your pen?');
INSERT INTO TB_CLOSSARY VALUES (10, 'challenge', '[''tʃælɪndʒ]', 'n. 挑战; v. 向…挑战', 'The exam is a real challenge.');
INSERT INTO TB_CLOSSARY VALUES (11, 'environment', '[ɪn''vaɪrənmənt]', 'n. 环境', 'We must protect the environment.');
INSERT INTO TB_CLOSSARY VALUES (12, 'exam', '[ɪɡ''zæm]', 'n. 考试', 'The exam starts at nine.');
INSERT INTO TB_CLOSSARY VALUES (13, 'library', '[''laɪbrəri]', 'n. 图书馆', 'She studies in the library.');
INSERT INTO TB_CLOSSARY VALUES (14, 'listen', '[''lɪsn]', 'v. 听', 'Listen to the teacher carefully.');
INSERT INTO TB_CLOSSARY VALUES (15, 'science', '[''saɪəns]', 'n. 科学', 'Science helps us understand the world.');
INSERT INTO TB_CLOSSARY VALUES (16, 'weather', '[''weðə]', 'n. 天气', 'The weather is fine today.');

INSERT INTO CET_CLOSSARY VALUES (1, 'abundant', '[ə''bʌndənt]', 'adj. 丰富的; 大量的', 'The region has abundant water.');
INSERT INTO CET_CLOSSARY VALUES (2, 'academic', '[ˌækə''demɪk]', 'adj. 学术的', 'She has an academic career.');
INSERT INTO CET_CLOSSARY VALUES (3, 'accommodate', '[ə''kɒmədeɪt]', 'v. 容纳; 使适应', 'The hotel can accommodate 500 guests.');
INSERT INTO CET_CLOSSARY VALUES (4, 'comprehensive', '[ˌkɒmprɪ''hensɪv]', 'adj. 全面的; 综合的', 'We need a comprehensive plan.');
