-- Source of ../assets/hands_on_equation.sqlite. Rebuild it with:
--   rm -f src/main/assets/hands_on_equation.sqlite && sqlite3 src/main/assets/hands_on_equation.sqlite < src/main/db/hands_on_equation.sql
-- Equations: one '=', terms joined by '+', no spaces. ans_of_equation is each side's value at x = ans_of_x.
PRAGMA user_version = 1;
CREATE TABLE tb_lessons (id INTEGER PRIMARY KEY, lesson_name TEXT, video_name TEXT, isVideoSeen INTEGER DEFAULT 0,
  isBComplete INTEGER DEFAULT 0, isCComplete INTEGER DEFAULT 0, isExerciseComplete INTEGER DEFAULT 0);
CREATE TABLE tb_practice (id INTEGER PRIMARY KEY, lesson_id INTEGER, practice_name TEXT, practice_title TEXT,
  practice_equation TEXT, ans_of_x INTEGER, ans_of_equation INTEGER);
CREATE TABLE tb_exercise (id INTEGER PRIMARY KEY, lesson_id INTEGER, exercise_name TEXT, exercise_title TEXT,
  exercise_equation TEXT, ans_of_x INTEGER, ans_of_equation INTEGER, isExerciseComplete INTEGER DEFAULT 0);
-- Lesson 4 is kept in the table; both menus hide it.
INSERT INTO tb_lessons (id, lesson_name, video_name) VALUES
  (1, 'Lesson 1', 'hoe_android_lesson_1'),
  (2, 'Lesson 2', 'hoe_android_lesson_2'),
  (3, 'Lesson 3', 'hoe_android_lesson_3'),
  (4, 'Lesson 4', 'hoe_android_lesson_4');
INSERT INTO tb_practice (id, lesson_id, practice_name, practice_title, practice_equation, ans_of_x, ans_of_equation) VALUES
  (1, 1, 'B', '2x + 3 = x + 8', '2*x+3=x+8', 5, 13),
  (2, 1, 'C', '2x + 1 = x + 5', '2*x+1=x+5', 4, 9),
  (3, 2, 'B', '3x + 4 = x + 10', '3*x+4=x+10', 3, 13),
  (4, 2, 'C', '4x + 2 = 2x + 12', '4*x+2=2*x+12', 5, 22),
  (5, 3, 'B', '4x + 3 = 2x + 11', '4*x+3=2*x+11', 4, 19),
  (6, 3, 'C', '3x + 7 = x + 17', '3*x+7=x+17', 5, 22);
INSERT INTO tb_exercise (id, lesson_id, exercise_name, exercise_title, exercise_equation, ans_of_x, ans_of_equation) VALUES
  (1, 1, 'Exercise #1', '2x = x + 4', '2*x=x+4', 4, 8),
  (2, 1, 'Exercise #2', '3x = x + 6', '3*x=x+6', 3, 9),
  (3, 1, 'Exercise #3', '2x + 1 = x + 7', '2*x+1=x+7', 6, 13),
  (4, 1, 'Exercise #4', 'x + 9 = 2x + 4', 'x+9=2*x+4', 5, 14),
  (5, 1, 'Exercise #5', '3x + 2 = 2x + 7', '3*x+2=2*x+7', 5, 17),
  (6, 1, 'Exercise #6', '2x + 5 = x + 11', '2*x+5=x+11', 6, 17),
  (7, 1, 'Exercise #7', '4x = 2x + 6', '4*x=2*x+6', 3, 12),
  (8, 1, 'Exercise #8', '3x + 1 = x + 9', '3*x+1=x+9', 4, 13),
  (9, 1, 'Exercise #9', '2x + 8 = 3x + 2', '2*x+8=3*x+2', 6, 20),
  (10, 1, 'Exercise #10', 'x + 10 = 3x + 4', 'x+10=3*x+4', 3, 13),
  (11, 2, 'Exercise #1', '2x + 6 = x + 10', '2*x+6=x+10', 4, 14),
  (12, 2, 'Exercise #2', '3x + 3 = x + 11', '3*x+3=x+11', 4, 15),
  (13, 2, 'Exercise #3', '4x + 1 = 2x + 9', '4*x+1=2*x+9', 4, 17),
  (14, 2, 'Exercise #4', '5x = 2x + 9', '5*x=2*x+9', 3, 15),
  (15, 2, 'Exercise #5', '3x + 2 = x + 8', '3*x+2=x+8', 3, 11),
  (16, 2, 'Exercise #6', '2x + 7 = x + 12', '2*x+7=x+12', 5, 17),
  (17, 2, 'Exercise #7', '4x = x + 9', '4*x=x+9', 3, 12),
  (18, 2, 'Exercise #8', '3x + 5 = 2x + 9', '3*x+5=2*x+9', 4, 17),
  (19, 2, 'Exercise #9', '2x + 9 = 4x + 1', '2*x+9=4*x+1', 4, 17),
  (20, 2, 'Exercise #10', '3x + 1 = x + 7', '3*x+1=x+7', 3, 10),
  (21, 3, 'Exercise #1', '2x + 10 = 4x + 2', '2*x+10=4*x+2', 4, 18),
  (22, 3, 'Exercise #2', '5x + 2 = 3x + 10', '5*x+2=3*x+10', 4, 22),
  (23, 3, 'Exercise #3', '3x + 9 = 5x + 1', '3*x+9=5*x+1', 4, 21),
  (24, 3, 'Exercise #4', '6x = 4x + 8', '6*x=4*x+8', 4, 24),
  (25, 3, 'Exercise #5', '2x + 4 = x + 9', '2*x+4=x+9', 5, 14),
  (26, 3, 'Exercise #6', '3x + 2 = 2x + 8', '3*x+2=2*x+8', 6, 20),
  (27, 3, 'Exercise #7', '4x + 1 = 3x + 7', '4*x+1=3*x+7', 6, 25),
  (28, 3, 'Exercise #8', '4x + 6 = 2x + 14', '4*x+6=2*x+14', 4, 22),
  (29, 3, 'Exercise #9', '3x + 10 = 5x + 4', '3*x+10=5*x+4', 3, 19),
  (30, 3, 'Exercise #10', '5x + 3 = 3x + 11', '5*x+3=3*x+11', 4, 23);
