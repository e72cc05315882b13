-- Content database of the learning language Russian, reference language English (column suffix EN, LANGUAGE_MAP column en).
-- Tutorial 100 is the beginner demo lesson. Together the pages use every trainer type.
PRAGMA user_version = 1;
CREATE TABLE COURSE (_id INTEGER PRIMARY KEY, PARENT_ID INTEGER NOT NULL, POSITION INTEGER NOT NULL, CODE TEXT, COURSE_TITLE_EN TEXT NOT NULL DEFAULT '');
CREATE TABLE TUTORIAL (_id INTEGER PRIMARY KEY, COURSE_ID INTEGER NOT NULL, COURSE_PARENT_ID INTEGER NOT NULL, POSITION INTEGER NOT NULL,
	TRACKING_ID TEXT, TUTORIAL_TITLE_EN TEXT NOT NULL DEFAULT '');
CREATE TABLE TUTORIAL_PAGE (_id INTEGER PRIMARY KEY, TUTORIAL_ID INTEGER NOT NULL, POSITION INTEGER NOT NULL, TRAINER_TYPE TEXT NOT NULL,
	TRAINER_MODE TEXT NOT NULL DEFAULT '', TITLE TEXT NOT NULL DEFAULT '', INTERACTION TEXT NOT NULL DEFAULT '');
CREATE TABLE TRAINER_ITEM_GROUP (_id INTEGER PRIMARY KEY, PAGE_ID INTEGER NOT NULL, SORT_ORDER INTEGER NOT NULL);
CREATE TABLE TRAINER_ITEM_TO_GROUP (_id INTEGER PRIMARY KEY, GROUP_ID INTEGER NOT NULL, ITEM_ID INTEGER NOT NULL);
CREATE TABLE TRAINER_ITEM (_id INTEGER PRIMARY KEY, LEARNING_TEXT TEXT NOT NULL, REFERENCE_TEXT_EN TEXT NOT NULL DEFAULT '',
	QUESTION_TEXT TEXT NOT NULL DEFAULT '', ANSWER_TEXT TEXT, IMAGE_ID INTEGER NOT NULL DEFAULT 0, GRAMMAR_TYPE TEXT, FAVORITE INTEGER NOT NULL DEFAULT 0,
	KIND INTEGER NOT NULL DEFAULT 1, WORD_ORDER INTEGER NOT NULL DEFAULT 0, SPEAKER_TYPE INTEGER NOT NULL DEFAULT 0, SOUND TEXT);
-- One row per page and trainer item id (the two id ranges do not meet); en = 1 where the row has an English text.
CREATE TABLE LANGUAGE_MAP (_id INTEGER PRIMARY KEY, en INTEGER NOT NULL DEFAULT 0);
CREATE TABLE IMAGE_LICENSE (_id INTEGER PRIMARY KEY);

INSERT INTO COURSE VALUES (1, 0, 1, 'A1', 'Basics'), (2, 1, 1, 'A1.1', 'First steps'), (3, 1, 2, 'A1.2', 'Conversation');
INSERT INTO TUTORIAL VALUES (100, 2, 1, 1, 'ru-100', 'Hello'), (101, 2, 1, 2, 'ru-101', 'Animals and things'),
	(102, 3, 1, 1, 'ru-102', 'A first talk'), (103, 3, 1, 2, 'ru-103', '');

INSERT INTO TRAINER_ITEM (_id, LEARNING_TEXT, REFERENCE_TEXT_EN, QUESTION_TEXT, ANSWER_TEXT, IMAGE_ID, GRAMMAR_TYPE, KIND, WORD_ORDER, SPEAKER_TYPE) VALUES
	(1, 'собака', 'the dog', '', NULL, 1, 'term', 1, 0, 0),
	(2, 'кошка', 'the cat', '', NULL, 2, 'term', 1, 0, 0),
	(3, 'дом', 'the house', 'Дом большой.', 'The house is big.', 3, 'term', 1, 0, 0),
	(4, 'дерево', 'the tree', 'Дерево зелёное.', 'The tree is green.', 4, 'term', 1, 0, 0),
	(5, 'яблоко', 'the apple', 'Яблоко красное.', 'The apple is red.', 5, 'term', 1, 0, 0),
	(6, 'книга', 'the book', 'Книга новая.', 'The book is new.', 6, 'term', 1, 0, 0),
	(7, 'Привет!', 'Hello!', '', NULL, 0, 'chunk', 2, 0, 1),
	(8, 'Как дела?', 'How are you?', '', NULL, 0, 'chunk', 3, 1, 1),
	(9, 'Хорошо, спасибо.', 'Fine, thanks.', '', NULL, 0, 'chunk', 3, 1, 3),
	(10, 'Меня зовут Анна.', 'My name is Anna.', '', NULL, 0, 'chunk', 3, 1, 3),
	(11, 'Я живу в Москве.', 'I live in Moscow.', '', NULL, 0, 'chunk', 3, 1, 2),
	(12, 'я читаю', 'I read', '', NULL, 0, 'form', 1, 0, 0),
	(13, 'ты читаешь', 'you read', '', NULL, 0, 'form', 1, 0, 0),
	(14, 'он читает', 'he reads', '', NULL, 0, 'form', 1, 0, 0),
	(15, 'мы читаем', 'we read', '', NULL, 0, 'form', 1, 0, 0),
	(16, 'Пока!', '', '', NULL, 0, 'chunk', 2, 0, 1),
	(17, 'Ну вот.', '', '', NULL, 0, 'chunk', 2, 0, 2);
INSERT INTO IMAGE_LICENSE VALUES (1), (2), (3), (4), (5), (6);

INSERT INTO TUTORIAL_PAGE VALUES
	(1001, 100, 1, 'counter', '', 'Lesson 1', ''),
	(1002, 100, 2, 'vocabulary', 'SpeakClickWrite', 'New words', ''),
	(1003, 100, 3, 'memory', '', 'Find the pairs', ''),
	(1004, 100, 4, 'cube', '', 'Write the word', ''),
	(1005, 100, 5, 'matching', '', 'Match the pairs', ''),
	(1006, 100, 6, 'wordorder', '', 'Put the words in order', ''),
	(1007, 101, 1, 'vocabulary2', '', 'More words', ''),
	(1008, 101, 2, 'cubespeak', '', 'Say the word', ''),
	(1009, 101, 3, 'card', '', 'Flash cards', ''),
	(1010, 101, 4, 'groupsort', '', 'Animals or things?', ''),
	(1011, 101, 5, 'sortlist', '', 'Put in order', ''),
	(1012, 101, 6, 'dictate', '', 'Write what you hear', ''),
	(1013, 101, 7, 'textdictate', '', 'Write the text', ''),
	(1014, 102, 1, 'dialog', '', 'Say your part', 'Speak'),
	(1015, 102, 2, 'conjugation', '', 'читать', 'Write'),
	(1016, 102, 3, 'comprehension', 'AudioDialog', 'Listen to the talk', ''),
	(1017, 102, 4, 'comprehension', 'Text', 'Read the text', ''),
	(1018, 102, 5, 'singlephrasetranslation', '', 'Translate', ''),
	(1019, 102, 6, 'playback', '', 'Listen again', ''),
	(1020, 102, 7, 'writingexercise', '', 'Write about yourself', '');

-- Page layout: (page, group sort order, item); group id = page * 10 + sort order.
CREATE TEMP TABLE layout (page INTEGER, sort INTEGER, item INTEGER);
INSERT INTO layout VALUES
	(1002, 1, 1), (1002, 2, 2),
	(1003, 1, 1), (1003, 2, 2), (1003, 3, 3), (1003, 4, 4), (1003, 5, 16),
	(1004, 1, 1), (1004, 2, 2),
	(1005, 1, 1), (1005, 2, 2), (1005, 3, 3), (1005, 4, 4),
	(1006, 1, 8), (1006, 2, 9),
	(1007, 1, 3), (1007, 2, 4), (1007, 3, 5), (1007, 4, 6),
	(1008, 1, 5), (1008, 2, 6),
	(1009, 1, 3), (1009, 2, 4), (1009, 3, 5),
	(1010, 1, 1), (1010, 1, 2), (1010, 2, 3), (1010, 2, 6),
	(1011, 1, 12), (1011, 2, 13), (1011, 3, 14), (1011, 4, 15),
	(1012, 1, 10), (1012, 2, 11),
	(1013, 1, 10),
	(1014, 1, 7), (1014, 2, 8), (1014, 3, 9), (1014, 4, 10), (1014, 5, 17),
	(1015, 1, 12), (1015, 1, 13), (1015, 1, 14), (1015, 1, 15),
	(1016, 1, 7), (1016, 2, 8), (1016, 3, 9), (1016, 4, 11),
	(1017, 1, 10), (1017, 2, 11),
	(1018, 1, 8), (1018, 2, 9),
	(1019, 1, 7), (1019, 2, 8),
	(1020, 1, 10), (1020, 2, 11);
INSERT INTO TRAINER_ITEM_GROUP SELECT DISTINCT page * 10 + sort, page, sort FROM layout;
INSERT INTO TRAINER_ITEM_TO_GROUP (GROUP_ID, ITEM_ID) SELECT page * 10 + sort, item FROM layout ORDER BY rowid;
INSERT INTO LANGUAGE_MAP SELECT _id, REFERENCE_TEXT_EN != '' FROM TRAINER_ITEM UNION ALL SELECT _id, 1 FROM TUTORIAL_PAGE;
